/*
 * Declares the request for one patient's follow-up detail, keyed by dataId, id, visitId and
 * moduleId. It answers through PatientDetailModeLinstener with either a PatientDetailBean or an
 * error message.
 */
package com.lordator.bp_road.mvp.mode;

import com.lordator.bp_road.entity.PatientDetailBean;

public interface PatientDetailMode {

    void getPatientFollowDetail(String dataId,String id,String visitId ,String moduleId,PatientDetailModeLinstener linstener);

    interface PatientDetailModeLinstener{
        void onPatientFollowDetailSucee(PatientDetailBean patientDetailBean);
        void onFail(String s);
    }

}
