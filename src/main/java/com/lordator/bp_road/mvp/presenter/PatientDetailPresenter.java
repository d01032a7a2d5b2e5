/*
 * Contract for loading a patient's follow-up form, with or without a template id.
 */
package com.lordator.bp_road.mvp.presenter;

public interface PatientDetailPresenter {


    /**
     * 描述：首次回访/复诊回访表格的填写，首次回访必须要传入数据模板的id信息，修改信息则是传入具体的id信息
     */
    void  getPatientFollowDetail(String docotorId, String PatientId, String VisitId, String tempId);

    /**
     * Overload without a template id.
     */
    void  getPatientFollowDetail(String docotorId, String PatientId, String VisitId);


}
