/*
 * Vertical LinearLayout that can be locked. While locked it intercepts touch events before its
 * children see them and shows a "can't edit" toast; otherwise touch routing is the default.
 */
package com.chen.parsecolumnlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

public class UnClickableLinearLayout extends LinearLayout {

    boolean isUnClickable = false;

    public UnClickableLinearLayout(Context context) {
        super(context);

    }

    public UnClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor forces vertical orientation; the one-argument constructor keeps
        // LinearLayout's default.
        setOrientation(VERTICAL);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {


        // Returning true sends the rest of the gesture to this layout's own onTouchEvent, so
        // children get no taps while locked.
        if (isUnClickable)
        {
            ToastUntil.show(getContext(),getContext().getString(R.string.cant_edit));
            return true;
        }
        else
            return super.onInterceptTouchEvent(ev);
    }

    public void setUnClickable(boolean unClickable)
    {
        Log.i("unClickable","setUnClickable: unClickable:"+unClickable);
        // The flag is read on the next intercepted event, so it applies from the next touch
        // onward.
        isUnClickable = unClickable;
    }
}
