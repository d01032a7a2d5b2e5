/*
 * Callback that receives the widget whose content changed, along with its new value as a string.
 */
package com.chen.parsecolumnlibrary.interfaces;

import com.chen.parsecolumnlibrary.widget.BaseView;

/**
 * 控件内容改变后的回调
 */
public interface AfterContentChangedListener {
    void afterContentChanged(BaseView view, String value);
}
