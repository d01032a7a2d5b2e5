/*
 * Build flags and OCR credentials, each returned as a fixed constant from a static method that
 * holds no state.
 */
package com.lordator.bp_road.common;

public class BuildConfigUtils {

    //是否为发布版本
    public static boolean isRelease(){
        return true;
    }


    public static boolean isCureFlag(){
        return false;
    }

    public static String getOcrKey(){
        return "YOUR_OCR_KEY";
    }

    public static String getOcrSECRET(){
        return "YOUR_OCR_SECRET";
    }
}
