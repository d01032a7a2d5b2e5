/*
 * Receives the outcome of building a form layout: either the root view or a failure signal.
 */
package com.chen.parsecolumnlibrary.interfaces;

import android.view.View;

/**
 * 布局结果：onUIoK 交回生成的根布局，onNo 表示布局失败
 */
public interface LayoutState {
    void onUIoK(View view);

    void onNo();
}
