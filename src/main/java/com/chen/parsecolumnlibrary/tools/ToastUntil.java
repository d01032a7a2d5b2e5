/*
 * Shows a short or long toast with the given text, creating a new Toast on every call and keeping
 * only the latest one in the static field.
 */
package com.chen.parsecolumnlibrary.tools;

import android.content.Context;
import android.widget.Toast;

public class ToastUntil {
    private static Toast toast;

    public static void show(Context context, String str) {
        toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        toast.setText(str);
        toast.show();
    }

    public static void showLong(Context context, String str) {
        toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        toast.setText(str);
        toast.show();
    }


}
