/*
 * Gson fills nickname, avatar address and unionid by their exact field names from the reply,
 * skipping any other keys.
 */
package com.lordator.bp_road.entity;

/**
 * WeChat's userinfo answer.
 */
public class WxUserInfo {

    private String nickname;
    private String headimgurl;
    private String unionid;

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
