/*
 * Static values shared by the HTTP callbacks. A Result equal to resultInt, 10 by default, triggers
 * result10Action.
 */
package com.chen.concise.http.config;

public class Constants {
    public  static  final String name= "";
    public static String result10Action; //非法请求
    public static String isExitLoginStr = "";// 账号在异地登陆时的提示信息
    public static boolean isExitLogin = false;   //false表示没有判断是否有异地登陆的提示信息
    public static int resultInt = 10;
}
