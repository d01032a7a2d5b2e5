/*
 * Callbacks for editing a follow-up visit time: start, then success with the returned data or a
 * failure message, then end.
 */
package com.lordator.bp_road.mvp.view;

import com.lordator.bp_road.entity.AddFristReturn;

public interface EditFollowupvisitTimeView {
    void onEditSucce(AddFristReturn addFristReturn);
    void onEditFail(String msg);
    void onEditStart();
    void onEditEnd();
}
