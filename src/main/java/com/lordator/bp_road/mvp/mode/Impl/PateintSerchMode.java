/*
 * Declares a search method that takes a callback with success and error methods.
 */
package com.lordator.bp_road.mvp.mode.Impl;

public class PateintSerchMode {
    public void search(CallBack callBack){

    }
     public interface  CallBack {
         void onSuccess();
         void onError(String msg);
     }
}
