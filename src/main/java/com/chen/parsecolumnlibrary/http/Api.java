package com.chen.parsecolumnlibrary.http;

/**
 * Function: Constant address
 *
 */
public class Api {

    //请求地址
    public static String BASE_URL = server("https://api.trialsite.example/");
    //Video call address
    public static String BASE_URL_Voide = server("https://www.trialsite.example/videovisitapi/");


    /**
     * Video token used to request video information
     */
    public static String VIDEO_TOKEN = "";

    /**
     * Without the system property bproad.server, url itself. With it (a base address such as
     * http://127.0.0.1:8080/), url's path and query on that base: every server then is one.
     */
    public static String server(String url) {
        String base = System.getProperty("bproad.server");
        if (base == null) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return base.replaceAll("/+$", "") + (path < 0 ? "/" : url.substring(path));
    }
}
