/*
 * Hides the soft keyboard for an activity through the input method service, using the window of
 * whichever view currently has focus.
 */
package com.lordator.bp_road.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Keyboardutils {

    public void openKeyboar(Activity context) {
    }

    /**
     * 关闭软键盘
     * @param context 当前界面
     */
    public void closeKeyboar(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = context.getCurrentFocus();
        // 没有获得焦点的控件时无需关闭
        if (focus != null) {
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            imm.hideSoftInputFromWindow(focus
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
