/*
 * Outcome of registering a push client id: success, or failure with a message.
 */
package com.lordator.bp_road.mvp.view;

public interface SetClientView {
    void setClientSucces();
    void setClientFail(String msg);
}
