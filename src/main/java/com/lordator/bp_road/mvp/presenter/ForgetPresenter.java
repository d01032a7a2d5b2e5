/*
 * Contract for password reset: request a verification code for a phone, then submit the phone,
 * code and new password.
 */
package com.lordator.bp_road.mvp.presenter;

public interface ForgetPresenter {

    /**
     * 说明：点击发送的接口，传入手机号，发送验证码
     */
    void sendVerificationCode(String phone);

    /**
     * 说明：点击提交的接口，传入手机号，验证号，新密码，相应成功后会返回结果
     */
    void commit(String phone, String verificationCode , String newPwd);



}
