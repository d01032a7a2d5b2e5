/*
 * A callback for layout results: either the finished View, or an error.
 */
package com.chen.parsecolumnlibrary.view;

import android.view.View;

/**
 * 布局层回调
 */
public interface UIView {
    void onOkUI(View view);

    void error();
}
