/*
 * A ViewPager subclass that adds no behaviour of its own; both constructors only pass their
 * arguments on to ViewPager.
 */
package com.chen.parsecolumnlibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 字段处理页（修改 / 历史）的 ViewPager
 */
public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
