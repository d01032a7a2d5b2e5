// Plain stand-in for the Face++ sample library's settings store (library not served): values kept
// in SharedPreferences.
package com.facepp.library.data;

import android.content.Context;

public class XmlConfig {
    private final Context context;

    public XmlConfig(Context context) {
        this.context = context;
    }

    public String get(String key, String defValue) {
        return context.getSharedPreferences("facepp", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
