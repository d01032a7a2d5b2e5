/*
 * Callbacks for loading a patient's follow-up detail. PatientDetailPresenterImpl sends start, then
 * success or failure, then end, except that an empty id sends only the failure.
 */
package com.lordator.bp_road.mvp.view;

import com.lordator.bp_road.entity.PatientDetailBean;

public interface PatientDetailModeView {
    void onGetPatientFollowStart();

    void onGetPatientFollowSucee(PatientDetailBean patientDetailBean);

    void onGetPatientFollowFail(String msg);

    void onGetPatientFollowEnd();
}
