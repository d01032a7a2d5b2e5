/*
 * Gson fills both fields by their exact names from the token reply and ignores any other keys.
 */
package com.lordator.bp_road.entity;

/**
 * WeChat's oauth2 access_token answer.
 */
public class WxEntryEntity {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
