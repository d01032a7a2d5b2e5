/*
 * Lets a multi-choice widget report, show and fill its free-text "other" entry.
 */
package com.chen.parsecolumnlibrary.interfaces;

/**
 * 多选控件的“其他”输入
 */
public interface CheckUI {
    boolean isOther();

    String getOther();

    void showOther(boolean isShow);

    void setOther(String other);
}
