/*
 * Contract for signing in, either with a password or with a verification code.
 */
package com.lordator.bp_road.mvp.presenter;

public interface LoginPresenter {

    /**获取登录信息的回调
     * （注意给个防止重复点击的判断条件和加载控件）
     * */
    void Login(String userName, String password, String clientId, boolean accountFlag);


    /**
     * 发送验证码
     */
    void sendCode(String mobile);

}
