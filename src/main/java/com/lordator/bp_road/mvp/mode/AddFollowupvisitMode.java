/*
 * Declares how a follow-up visit is added for a patient (addFoll) and how an existing visit's day,
 * reminder, remark and type are edited (EditFoll). Each call reports through its own listener: an
 * AddFristReturn on success, or a message on failure.
 */
package com.lordator.bp_road.mvp.mode;

import com.lordator.bp_road.entity.AddFristReturn;

/**
 * @desc 添加随访信息model
 */
public interface AddFollowupvisitMode {
    interface AddFollowupvisitModeLinsener {
        void onSuccess(AddFristReturn info);
        void onFail(String msg);
    }
    interface EditFollowupvisitModeLinsener {
        void onEditTimeSuccess(AddFristReturn info);
        void onEditTimeFail(String msg);
    }
    void addFoll(String patientid, String user_id, String patientName, String search_day, String remind, AddFollowupvisitModeLinsener linsener);
    /**
     * 修改随访时间
     * @param followupvisitId
     * @param search_day
     * @param remind
     * @param linsener
     */
    void EditFoll(String followupvisitId,String user_id,String search_day,String remind,String remark,String type,EditFollowupvisitModeLinsener linsener);
}
