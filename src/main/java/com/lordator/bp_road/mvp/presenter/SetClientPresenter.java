/*
 * Contract for registering a client id together with a secret.
 */
package com.lordator.bp_road.mvp.presenter;

public interface SetClientPresenter {

    void setClient(String clientid,String secret);

}
