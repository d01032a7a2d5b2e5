/*
 * Detects the soft keyboard opening and closing by watching the height of the window's visible
 * frame on every global layout pass of the decor view. The first measurement becomes the baseline.
 * Later jumps of more than 200 pixels fire keyBoardShow or keyBoardHide with the size of the jump,
 * and move the baseline.
 */
package com.chen.parsecolumnlibrary.tools;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出、收起监听：根据窗口可见区域高度的变化判断
 */
public class SoftKeyBoardListener {
    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The baseline is taken even before a listener is attached, so the first pass
                // never fires a callback.
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // Smaller changes leave the baseline alone. Example: with a baseline of 1800, a
                // height of 1000 fires keyBoardShow(800), and a later return to 1800 fires
                // keyBoardHide(800).
                if (listener == null || visibleHeight == height) return;
                // 可见高度变化超过 200 像素视为键盘弹出或收起
                if (visibleHeight - height > 200) {
                    listener.keyBoardShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > 200) {
                    listener.keyBoardHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // Each call builds a separate instance with its own layout listener on the decor view.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
