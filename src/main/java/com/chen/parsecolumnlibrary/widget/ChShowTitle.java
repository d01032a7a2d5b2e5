/*
 * Shows a title beside a content box that cannot be edited, with setters that change only the
 * title or only the content; it reports no match id.
 */
package com.chen.parsecolumnlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;

/**
 * 设置只是标题
 */

public class ChShowTitle extends BaseShowView {

    private EditText et_content;

    public ChShowTitle(Context context) {
        super(context);
    }

    public ChShowTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChShowTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With clicks and both focus modes turned off, the keyboard cannot open, so et_content serves
     * only as a display.
     */
    @Override
    protected void initLayout(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_chedittext_text, this);
        tv_title = mRootView.findViewById(R.id.tv_title);
        et_content = mRootView.findViewById(R.id.et_content);
        et_content.setClickable(false);
        et_content.setFocusableInTouchMode(false);
        et_content.setFocusable(false);
    }

    /**
     * 仅仅赋值标题
     * @param str 标题内容
     */
    public void setOnlyTitle(String str) {
        tv_title.setText(str);
    }

    /**
     * 仅仅赋值内容框
     * @param str 内容
     */
    public void setOnlyContent(String str) {
        // Clickability is switched off again after the text is set, which keeps the box read-only.
        et_content.setText(str);
        et_content.setClickable(false);
    }

    /**
     * 得到对应的matchId 但是这个布局没有默认返回null
     * @return 返回null
     */
    @Override
    public String getMatchId() {
        return null;
    }
}
