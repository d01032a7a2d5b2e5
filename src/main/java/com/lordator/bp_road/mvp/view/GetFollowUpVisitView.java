/*
 * Callbacks for loading follow-up visits: start, then a list of EditVisit items or an error
 * message, then end.
 */
package com.lordator.bp_road.mvp.view;

import com.lordator.bp_road.entity.EditVisit;

import java.util.List;

public interface GetFollowUpVisitView {

    void getStart();
    void getFollowSuccess(List<EditVisit> listData);
    void getFollowError(String msg);
    void getFollowEnd();
}
