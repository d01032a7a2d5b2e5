package com.lordator.bp_road.mvp.mode;

/**
 * @desc 忘记密码的model
 */
public interface ForgetMode{
    /**
     * String here is this interface's type parameter, not java.lang.String, so implementers choose
     * the payload type.
     */
    interface  ListenerForget<String>{
        void  onSuccess(String info);
        void  onError(String msg);
    }

    /**
     * 首次登录验证码
     * @param phone
     * @param verifCode
     * @param pwd
     * @param listenerForget
     */
    void commit2(String phone, String verifCode, String pwd, ListenerForget<String> listenerForget);


    /**
     * 发送短信验证码
     * @param phone
     * @param listenerForget
     */
    void sendVerificationCode2(String phone, ListenerForget<String> listenerForget);

}
