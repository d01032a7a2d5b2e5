/*
 * Contract for adding a follow-up visit and for changing an existing visit's time, which also
 * needs the visit id.
 */
package com.lordator.bp_road.mvp.presenter;

public interface AddFollowupvisitPresenter {
    void AddFollowupvisi(String DocotorId,String PatientId,String VisitTime
            ,String VisitMonth,String ConfigId);

    void EditFollowTimeupvisi(String DocotorId,String PatientId,String VisitTime
            ,String VisitMonth,String ConfigId,String VisitId);
}
