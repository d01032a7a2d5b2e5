/*
 * Loads follow-up visit data through GetFollowUpVisitModeImpl and forwards the result to the view
 * given to the constructor. Calling GetFollowUpVisit calls the view's getStart before the request.
 * When the request returns, the view gets either the list or an error message, followed by
 * getFollowEnd. The presenter receives the mode callback itself, so each presenter instance
 * reports to a single view.
 */
package com.lordator.bp_road.mvp.presenter.Impl;

import com.lordator.bp_road.entity.EditVisit;
import com.lordator.bp_road.mvp.mode.GetFollowUpVisitMode;
import com.lordator.bp_road.mvp.mode.Impl.GetFollowUpVisitModeImpl;
import com.lordator.bp_road.mvp.presenter.GetFollowUpVisitPresenter;
import com.lordator.bp_road.mvp.view.GetFollowUpVisitView;

import java.util.List;

/**
 * 获取首次和复诊随访数据的类
 */
public class GetFollowUpVisitPresenterImpl implements GetFollowUpVisitPresenter
        , GetFollowUpVisitMode.GetFollowUpVisitModeInterface<List<EditVisit>> {

    private GetFollowUpVisitView getFollowUpVisitView = null;
    private GetFollowUpVisitModeImpl getFollowUpVisitMode = null;


    public GetFollowUpVisitPresenterImpl(GetFollowUpVisitView getFollowUpVisitView) {
        this.getFollowUpVisitView = getFollowUpVisitView;
        getFollowUpVisitMode = new GetFollowUpVisitModeImpl();
    }

    @Override
    public void GetFollowUpVisit(String visitid, String configid) {
        // The start hook is called before the mode call, so the view can show progress before the
        // request is sent.
        getFollowUpVisitView.getStart();
        getFollowUpVisitMode.GetFollowUpVisit(visitid, configid, this);
    }


    @Override
    public void GetVisitData(String dataId) {

    }

    /**
     * The list is delivered before the end hook; the failure path keeps the same order.
     */
    @Override
    public void onSuccess(List<EditVisit> editVisits) {
        getFollowUpVisitView.getFollowSuccess(editVisits);
        getFollowUpVisitView.getFollowEnd();
    }

    @Override
    public void onFail(String msg) {
        getFollowUpVisitView.getFollowError(msg);
        getFollowUpVisitView.getFollowEnd();
    }
}
