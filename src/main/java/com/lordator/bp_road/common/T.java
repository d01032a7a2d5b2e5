/*
 * Small helpers for toasts, tagged logging and a phone-number check; the custom-layout toast
 * appears only while App.isTest is true.
 */
package com.lordator.bp_road.common;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class T {

    /**
     * 测试用的toast
     *
     * @param msg 内容
     */
    public static void testToast(Context context, String msg) {
        if (App.isTest) {
            View view = View.inflate(context, R.layout.toast_layout_test, null);
            TextView tv_msg = view.findViewById(R.id.tv_msg);
            tv_msg.setText(msg);
            Toast toast = new Toast(context);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * Uses the class's simple name as the log tag; the three-argument form adds the method name,
     * which gives tags like Update-compare:-.
     */
    public static void testLog(Class catr, String msg) {
        Log.i(catr.getSimpleName(), msg);
    }

    public static void testLog(Class catr, String methd, String msg) {
        Log.i(catr.getSimpleName() + "-" + methd + ":-", msg);
    }

    /**
     * Toast
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Accepts only a whole string of eleven digits that starts with 1, because matches() must
     * cover all the input: 13800000000 passes and +8613800000000 fails. phone must not be null.
     */
    public static boolean validatePhone(String phone) {
        Pattern pattern = Pattern.compile("1\\d{10}");
        Matcher matcher = pattern.matcher(phone);
        Log.i("jsc", "validatePhone: " + matcher.matches());
        return matcher.matches();
    }
}
