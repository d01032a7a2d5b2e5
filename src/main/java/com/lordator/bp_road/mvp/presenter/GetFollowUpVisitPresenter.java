/*
 * Contract for loading follow-up visit data, either by visit and config id or by data id.
 */
package com.lordator.bp_road.mvp.presenter;

public interface GetFollowUpVisitPresenter {

    /**
     * 说明：获取随访数据
     */

    void  GetFollowUpVisit(String visitid, String configid);
    void  GetVisitData(String dataId);

}
