/*
 * Checks the input for adding a follow-up visit or rescheduling one, forwards it to
 * AddFollowupvisitModeImpl, and relays the result to one of two views. The presenter itself
 * receives both mode callbacks. Add results only reach the add view and edit results only reach
 * the edit view, so a screen needs to set only the view for the flow it uses. Each flow calls its
 * view's start hook before the request. When the request completes, it calls success or fail, then
 * the end hook. When validation fails, only fail is called.
 */
package com.lordator.bp_road.mvp.presenter.Impl;

import android.text.TextUtils;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.AddFristReturn;
import com.lordator.bp_road.mvp.mode.AddFollowupvisitMode;
import com.lordator.bp_road.mvp.mode.Impl.AddFollowupvisitModeImpl;
import com.lordator.bp_road.mvp.presenter.AddFollowupvisitPresenter;
import com.lordator.bp_road.mvp.view.AddFollowupvisitView;
import com.lordator.bp_road.mvp.view.EditFollowupvisitTimeView;

public  class AddFollowupvisitPresenterImpl implements AddFollowupvisitPresenter
        ,AddFollowupvisitMode.AddFollowupvisitModeLinsener,AddFollowupvisitMode.EditFollowupvisitModeLinsener
{

    /**
     * Stays null until its setter is called. Calling AddFollowupvisi, or getting its mode
     * callbacks, without setting it throws a NullPointerException.
     */
    private AddFollowupvisitView addFollowupvisitView = null;
    /**
     * Same rule as above, for EditFollowTimeupvisi and its callbacks.
     */
    private EditFollowupvisitTimeView editFollowupvisitTimeView = null;
    private AddFollowupvisitModeImpl addFollowupvisitMode = null;

    public AddFollowupvisitPresenterImpl(){
        addFollowupvisitMode = new AddFollowupvisitModeImpl();
    }

    public void setAddFollowupvisitView(AddFollowupvisitView addFollowupvisitView) {
        this.addFollowupvisitView = addFollowupvisitView;
    }

    public void setEditFollowupvisitTimeView(EditFollowupvisitTimeView editFollowupvisitTimeView) {
        this.editFollowupvisitTimeView = editFollowupvisitTimeView;
    }






    /**
     * The checks run in order and the first empty field wins. For example, a valid DocotorId with
     * an empty PatientId reports no_patient_id, and no request is sent. The parameters the
     * interface names VisitMonth and ConfigId arrive here as VisitName and VisitTypeId.
     */
    @Override
    public void AddFollowupvisi(String DocotorId, String PatientId, String VisitTime,
                                String VisitName, String VisitTypeId) {
        if(TextUtils.isEmpty(DocotorId)){
            addFollowupvisitView.onSucceFail(Util.getString(R.string.no_doctor_id));
            return;
        }
       else if(TextUtils.isEmpty(PatientId)){
            addFollowupvisitView.onSucceFail(Util.getString(R.string.no_patient_id));
            return;
        }

       else if(TextUtils.isEmpty(VisitTime)){
            addFollowupvisitView.onSucceFail(Util.getString(R.string.no_visit_time));
            return;
        }

       else if(TextUtils.isEmpty(VisitName)){
            addFollowupvisitView.onSucceFail(Util.getString(R.string.no_visit_name));
            return;
        }
       else if(TextUtils.isEmpty(VisitTypeId)){
            addFollowupvisitView.onSucceFail(Util.getString(R.string.no_visit_type_id));
            return;
        }


        // The start hook runs only after every check passes. The matching onEndAdd comes from
        // onSuccess or onFail, not from validation failures.
        addFollowupvisitView.onStartAdd();
        addFollowupvisitMode.addFoll(DocotorId, PatientId, VisitTime, VisitName, VisitTypeId,this);
    }

    /**
     * Runs the same ordered checks as AddFollowupvisi, with VisitId checked last.
     */
    @Override
    public void EditFollowTimeupvisi(String DocotorId, String PatientId, String VisitTime, String VisitName, String VisitTypeId,
                                     String VisitId) {
        if(TextUtils.isEmpty(DocotorId)){
            editFollowupvisitTimeView.onEditFail(Util.getString(R.string.no_doctor_id));
            return;
        }
        else if(TextUtils.isEmpty(PatientId)){
            editFollowupvisitTimeView.onEditFail(Util.getString(R.string.no_patient_id));
            return;
        }

        else if(TextUtils.isEmpty(VisitTime)){
            editFollowupvisitTimeView.onEditFail(Util.getString(R.string.no_visit_time));
            return;
        }

        else if(TextUtils.isEmpty(VisitName)){
            editFollowupvisitTimeView.onEditFail(Util.getString(R.string.no_visit_name));
            return;
        }
        else if(TextUtils.isEmpty(VisitTypeId)){
            editFollowupvisitTimeView.onEditFail(Util.getString(R.string.no_visit_type_id));
            return;
        }

        else if(TextUtils.isEmpty(VisitId)){
            editFollowupvisitTimeView.onEditFail(Util.getString(R.string.no_visit_id));
            return;
        }


        editFollowupvisitTimeView.onEditStart();
        addFollowupvisitMode.EditFoll(DocotorId, PatientId, VisitTime, VisitName, VisitTypeId,VisitId,this);
    }

    @Override
    public void onSuccess(AddFristReturn object) {
        addFollowupvisitView.onSucceAdd(object);
        addFollowupvisitView.onEndAdd();
    }




    @Override
    public void onFail(String msg) {

        // The localized add_failed text is put before the mode's message. Edit failures below pass
        // the message unchanged.
        addFollowupvisitView.onSucceFail(Util.getString(R.string.add_failed) + msg);
        addFollowupvisitView.onEndAdd();

    }

    @Override
    public void onEditTimeSuccess(AddFristReturn object) {
        editFollowupvisitTimeView.onEditSucce(object);
        editFollowupvisitTimeView.onEditEnd();
    }

    @Override
    public void onEditTimeFail(String msg) {
        // Both validation errors and request errors reach the view through onEditFail, but only
        // request errors are followed by onEditEnd.
        editFollowupvisitTimeView.onEditFail(msg);
        editFollowupvisitTimeView.onEditEnd();
    }
}
