/*
 * Displays a small section title: initLayout inflates the layout and binds the title label and
 * parent container, and setTitle writes text into that label.
 */
package com.chen.parsecolumnlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;

/**
 * 小标题
 */

public class ChSamllTitle extends BaseShowView {
    public ChSamllTitle(Context context) {
        super(context);
    }

    public ChSamllTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChSamllTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void initLayout(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_samll_title, this);
        tv_title = mRootView.findViewById(R.id.tv_title);
        view_parent = mRootView.findViewById(R.id.ll_parent);
    }

    /**
     * Throws a NullPointerException with the data_is_null message when viewColumn is not set, so
     * call it only after the column data is in place.
     */
    public void setTitle(String str) {
        if (viewColumn == null) {
            throw new NullPointerException(getContext().getString(R.string.data_is_null));
        } else {
            tv_title.setText(str);
        }
    }

}
