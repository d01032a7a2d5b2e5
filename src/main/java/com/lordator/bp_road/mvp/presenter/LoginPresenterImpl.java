/*
 * Signs the user in and sends login verification codes, relaying every outcome to the LoginView
 * given to the constructor. Login rejects an empty user name or password with a message that
 * depends on the mode. Otherwise it calls onLoginBefore and picks LoginPwd for password login or
 * Login for code login. Callbacks from LoginModeImpl are passed to the view one to one, and
 * onLoginFinality maps to onLoginLater. sendCode uses its own anonymous callback and calls no
 * before or after hooks.
 */
package com.lordator.bp_road.mvp.presenter;

import android.text.TextUtils;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.mvp.mode.LoginMode;
import com.lordator.bp_road.mvp.mode.LoginModeImpl;
import com.lordator.bp_road.mvp.view.LoginView;

import java.util.Objects;

public class LoginPresenterImpl implements LoginPresenter,LoginMode.LoginListener{

    private LoginModeImpl loginModeimpl = null;
    private LoginView loginView = null;

    public LoginPresenterImpl(LoginView view) {
        // The view is required at construction, so the later calls never check it for null.
        Objects.requireNonNull(view,"登陆view不能为空");

        this.loginView = view;
        this.loginModeimpl = new LoginModeImpl();
    }

    @Override
    public void Login(String userName, String password,String clientId, boolean isLoginPwd) {

        // When isLoginPwd is true, the second field is a password and the message mentions the
        // account. When it is false, the field is a verification code and the message mentions the
        // phone number.
        if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(password)){
            if (isLoginPwd) {
                loginView.onLoginFail(Util.getString(R.string.account_or_password_canot_be_empty));
            } else {
                loginView.onLoginFail(Util.getString(R.string.phone_number_or_code_canot_be_empty));
            }
            return;
        }
        //开始请求
        loginView.onLoginBefore();
        if (isLoginPwd) {
            loginModeimpl.LoginPwd(userName, password,clientId,this);
        } else {
            loginModeimpl.Login(userName, password,clientId, this);
        }
    }

    @Override
    public void sendCode(String mobile) {
        // The mobile number is passed on without any check here. The result goes to onSendOk or
        // onSendNo.
        loginModeimpl.sendCode(mobile,new LoginMode.LoginSendCode() {
            @Override
            public void onSendOk(String msg) {
                loginView.onSendOk(msg);
            }

            @Override
            public void onError(String error) {
                loginView.onSendNo(error);
            }
        });
    }

    //----------------登录回调--------------------//
    @Override
    public void onLoginSuccess(Doctor doctor) {
        loginView.onLoginSuccess(doctor);
    }

    @Override
    public void onLoginFail(String errmsg) {
        loginView.onLoginFail(errmsg);
    }

    @Override
    public void onLoginError(String err) {
        loginView.onLoginError(err);
    }

    @Override
    public void onLoginFinality() {
        // The mode's final callback is renamed onLoginLater for the view.
        loginView.onLoginLater();
    }
}
