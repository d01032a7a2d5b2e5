/*
 * Contract for setting a client name and password, with success or error-message callbacks.
 */
package com.lordator.bp_road.mvp.mode;

public interface SetClientMode {
    void setClient(String clienName, String password, SetClientLinstener setClientLinstener);

    interface SetClientLinstener {
        void setClientSucces();

        void setClientFail(String error);
    }
}
