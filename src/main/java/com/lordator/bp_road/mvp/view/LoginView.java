/*
 * Login callbacks: before and after hooks, error, failure, success with the Doctor, and two
 * messages for a send result.
 */
package com.lordator.bp_road.mvp.view;

import com.lordator.bp_road.entity.Doctor;

public interface LoginView {
    void onLoginBefore();
    void onLoginError(String error);
    void onLoginFail(String error);
    void onLoginSuccess(Doctor doctor);
    void onLoginLater();
    void onSendNo(String msg);
    void onSendOk(String msg);

}
