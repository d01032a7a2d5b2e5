// Stand-in for the preference helper of the Baidu OCR UI module, in the form the app calls it
// (module not in the first commit, not served): values kept in SharedPreferences.
package com.baidu.ocr.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ocr_ui", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /** The id of the video call under way, "" when none. */
    public static String getStringCallId(Context context, String key) {
        return getString(context, key, "");
    }

    public static void setStringCallId(Context context, String key, String value) {
        setString(context, key, value);
    }
}
