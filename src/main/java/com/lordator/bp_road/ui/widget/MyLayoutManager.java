/*
 * Extends LinearLayoutManager so that setScrollEnabled(false) stops vertical scrolling and leaves
 * the rest of its layout behaviour as inherited.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical LinearLayoutManager whose scrolling can be switched off.
 */
public class MyLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public MyLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // Both conditions must hold, so a horizontal orientation still refuses vertical scrolling
        // while the flag is on.
        return isScrollEnabled && super.canScrollVertically();
    }
}
