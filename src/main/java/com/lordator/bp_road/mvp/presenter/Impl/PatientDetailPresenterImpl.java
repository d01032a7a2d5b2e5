/*
 * Presenter that loads a patient's follow-up detail. It checks the id, signals start, and asks the
 * patient-detail model for the data, passing itself as the model's listener. The listener methods
 * forward the result or the error message to the view and then call onGetPatientFollowEnd. The
 * three-argument overload fills in a page size of "10".
 */
package com.lordator.bp_road.mvp.presenter.Impl;

import android.text.TextUtils;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.PatientDetailBean;
import com.lordator.bp_road.mvp.mode.Impl.PatientDetailModeImpl;
import com.lordator.bp_road.mvp.mode.PatientDetailMode;
import com.lordator.bp_road.mvp.presenter.PatientDetailPresenter;
import com.lordator.bp_road.mvp.view.PatientDetailModeView;

public class PatientDetailPresenterImpl implements PatientDetailPresenter, PatientDetailMode.PatientDetailModeLinstener {

    private PatientDetailModeView patientDetailModeView;
    private PatientDetailModeImpl patientDetailMode;

    public PatientDetailPresenterImpl(PatientDetailModeView patientDetailModeView) {
        this.patientDetailModeView = patientDetailModeView;
        patientDetailMode = new PatientDetailModeImpl();
    }

    @Override
    public void getPatientFollowDetail(String id, String projectid,String roleId, String PageSize) {
        // Only id is checked; projectid, roleId and PageSize go through unchecked. An empty or
        // null id reports failure without either the start or the end callback.
        if(TextUtils.isEmpty(id)){
            patientDetailModeView.onGetPatientFollowFail(Util.getString(R.string.no_user_id));
        }else{
            patientDetailModeView.onGetPatientFollowStart();
            patientDetailMode.getPatientFollowDetail(id,projectid,roleId,PageSize,this);
        }
    }

    @Override
    public void getPatientFollowDetail(String id,String projectid, String roleId) {
        // The page size travels as a string, so the default is the text "10" rather than a number,
        // and the id check above still applies.
        getPatientFollowDetail(id,projectid,roleId,"10");
    }

    @Override
    public void onPatientFollowDetailSucee(PatientDetailBean patientDetailBean) {
        patientDetailModeView.onGetPatientFollowSucee(patientDetailBean);
        patientDetailModeView.onGetPatientFollowEnd();
    }

    @Override
    public void onFail(String msg) {
        patientDetailModeView.onGetPatientFollowFail(msg);
        patientDetailModeView.onGetPatientFollowEnd();    }
}
