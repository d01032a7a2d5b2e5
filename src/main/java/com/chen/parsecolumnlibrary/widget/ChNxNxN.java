/*
 * Three-part text input widget built on BaseView. The constructor inflates a layout with three
 * EditTexts. getValue joins their text into one comma-separated string, and setValue splits such a
 * string back across the fields. Fields that BaseView owns (mRootView, ll_item, tv_title, tv_unit,
 * contentStr) are filled here.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;

public class ChNxNxN extends BaseView {

    private EditText et_content1;
    private EditText et_content2;
    private EditText et_content3;

    public ChNxNxN( Activity context) {
        this(context,null);
    }

    public ChNxNxN( Activity context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChNxNxN( Activity context,  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_nxnxn, this);
        ll_item =  mRootView.findViewById(R.id.ll_content);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tv_unit = mRootView.findViewById(R.id.tv_unit);
        et_content1 = (EditText) mRootView.findViewById(R.id.et_content1);
        et_content2 = (EditText) mRootView.findViewById(R.id.et_content2);
        et_content3 = (EditText) mRootView.findViewById(R.id.et_content3);
    }

    @Override
    public ColumnValue getValue() {
        String str_content1 = et_content1.getText().toString();
        String str_content2 = et_content2.getText().toString();
        String str_content3 = et_content3.getText().toString();
        // Joins in field order, so "1", "" and "3" give "1,,3". contentStr is filled before
        // super.getValue() runs.
        contentStr = str_content1 + ',' + str_content2 + "," + str_content3;
        // Only when all three fields are empty is the joined ",," replaced by an empty string.
        if (TextUtils.isEmpty(str_content1) && TextUtils.isEmpty(str_content2) && TextUtils.isEmpty(str_content3)){
            contentStr = "";
        }
        return super.getValue();
    }

    @Override
    public void setContent(String content) {
        super.setContent(content);

    }

    @Override
    public void setValue(ColumnValue columnValue) {
        String inputValue = columnValue.getInputValue();
        // Input without a comma leaves all three fields as they were, and parts past the third are
        // ignored.
        if (inputValue.contains(",")) {
            // keep empty trailing parts such as "1,,"
            String[] split = inputValue.split(",", -1);
            String s = split[0];
            // The length checks cover inputs with fewer than three parts, e.g. "1,2" fills the
            // third field with an empty string.
            String s1 = split.length > 1 ? split[1] : "";
            String s2 = split.length > 2 ? split[2] : "";
            et_content1.setText(s);
            et_content2.setText(s1);
            et_content3.setText(s2);
        }
    }
}
