/*
 * Ratio input widget on BaseView. It inflates a layout with one EditText, reports the text as a
 * ratio against 1, and writes given content straight back into the field.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;

import java.util.ArrayList;

/**
 * 比率控件
 */

public class ChRatioView extends BaseView {

    public ChRatioView(Activity context) {
        this(context, null);
    }

    public ChRatioView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ChRatioView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //1.添加布局
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_ratio, this);
        //2.设置头
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        //3.设置主体
        et_content = (EditText) mRootView.findViewById(R.id.et_ratio);

        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_item);
    }



    @Override
    public ColumnValue getValue() {
        String str = et_content.getText().toString();

        // The ratio form puts "1:" before the raw text, so "3" gives "1:3" and an empty field
        // gives "1:". The raw text and this form fill the first two value slots of the
        // ColumnValue, and the third stays empty.
        String ktp = "1:" + str;
        ColumnValue columnValue = new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(), viewColumn.getColumnInputType(), str, ktp, "", new ArrayList<ColumnValue.ImagesInfoBean>());
        return columnValue;
    }

    @Override
    public void setContent(String content) {
        // The content goes in as given, and no "1:" prefix is removed.
        et_content.setText(content);
    }

    @Override
    public void setData(ViewColumn column) {
        super.setData(column);
    }



}
