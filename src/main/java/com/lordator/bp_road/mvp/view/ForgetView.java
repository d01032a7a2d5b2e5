/*
 * Callbacks that show a loading message by resource id, close it, and report an error or success
 * text.
 */
package com.lordator.bp_road.mvp.view;

public interface ForgetView {
    void showLoading(int resId);
    void closeLoading();
    void onError(String error);
    void onSucess(String sucess);
}
