/*
 * Declares the follow-up visit contract: GetFollowUpVisit asks for a patient's visits in a module
 * as a List<EditVisit>, and GetXcVisitData asks for a patient's MenuList. Both answer through the
 * generic GetFollowUpVisitModeInterface callback.
 */
package com.lordator.bp_road.mvp.mode;

import com.lordator.bp_road.entity.EditVisit;
import com.lordator.bp_road.entity.MenuList;

import java.util.List;

/**
 * @desc : 随访MODE
 */
public interface GetFollowUpVisitMode {
    interface GetFollowUpVisitModeInterface<T> {
        void onSuccess(T info);

        void onFail(String msg);
    }

    /**
     * 加载具体随访信息
     *
     * @param patientid         患者id
     * @param modeid            随访模块id
     * @param listenerInterface 相关回调
     */
    void GetFollowUpVisit(String patientid, String modeid, GetFollowUpVisitModeInterface<List<EditVisit>> listenerInterface);

    void GetXcVisitData(String PatientId, GetFollowUpVisitModeInterface<MenuList> listenerInterface);
}
