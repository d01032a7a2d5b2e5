package com.baidu.ocr.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the private preferences file "ocr_ui": the agreement state, the parent role and
 * the id of the current video call.
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "ocr_ui";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The id of the video call in progress; "" when there is none.
     */
    public static String getStringCallId(Context context, String key) {
        return getString(context, key, "");
    }

    public static void setStringCallId(Context context, String key, String value) {
        setString(context, key, value);
    }
}
