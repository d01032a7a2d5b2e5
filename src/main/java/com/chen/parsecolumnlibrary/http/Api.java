package com.chen.parsecolumnlibrary.http;

/**
 * Function: Constant address
 *
 */
public class Api {

    //请求地址
    public static String BASE_URL = "https://api.trialsite.example/";
    //Video call address
    public static String BASE_URL_Voide = "https://www.trialsite.example/videovisitapi/";


    /**
     * Video token used to request video information
     */
    public static String VIDEO_TOKEN = "";
}
