/*
 * Declares login by SMS code or by password, both reporting through LoginListener. It also
 * declares a sendCode request for the verification code, which reports through the smaller
 * LoginSendCode listener.
 */
package com.lordator.bp_road.mvp.mode;

import com.lordator.bp_road.entity.Doctor;

public interface LoginMode {

    interface LoginListener {

        void onLoginSuccess(Doctor doctor);

        void onLoginError(String s);
        void onLoginFinality();
        void onLoginFail(String msg);
    }

    interface LoginSendCode {
        void onSendOk(String data);
        void onError(String s);
    }
    void Login(String mobile, String code, String sign, LoginListener loginListener);
    void LoginPwd(String userName, String pwd, String sign, LoginListener loginListener);

    void sendCode(String phone, LoginSendCode loginSendCode);
}
