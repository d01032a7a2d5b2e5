/*
 * Callbacks for adding a follow-up visit: start, then success with the returned data or a failure
 * message, then end.
 */
package com.lordator.bp_road.mvp.view;

import com.lordator.bp_road.entity.AddFristReturn;

public interface AddFollowupvisitView {
    void onSucceAdd(AddFristReturn addFristReturn);
    void onSucceFail(String msg);
    void onStartAdd();
    void onEndAdd();
}
