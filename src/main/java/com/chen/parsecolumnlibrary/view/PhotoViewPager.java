/*
 * A ViewPager that catches IllegalArgumentException thrown while intercepting touches and answers
 * false instead. The event is then not intercepted and goes on to the page's child view, so the
 * gesture continues instead of crashing.
 */
package com.chen.parsecolumnlibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 查看大图的 ViewPager：PhotoView 多指缩放时 ViewPager 拦截触摸会抛 IllegalArgumentException，这里忽略
 */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
