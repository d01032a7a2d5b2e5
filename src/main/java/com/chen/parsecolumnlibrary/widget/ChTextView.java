/*
 * Read-only title row for a form column. initLayout inflates the layout into this view and keeps
 * the title and background views. setData stores the column entity, and setTitle then reads that
 * entity's required flag to decide whether a red asterisk follows the label. setData must
 * therefore run before setTitle, and getMatchId also reads the stored column.
 */
package com.chen.parsecolumnlibrary.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.IShowUI;

public class ChTextView extends BaseShowView implements IShowUI {
    private int isRequired;
    private RelativeLayout rl_parent;

    public ChTextView(Context context) {
        this(context, null);
    }

    public ChTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initLayout(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_chtextview, this);
        tv_title = mRootView.findViewById(R.id.tv_title);
        rl_parent = mRootView.findViewById(R.id.rl_parent);
    }

    @Override
    public void setTitle(String s) {

        if (viewColumn == null) {
            getContext().getString(R.string.data_is_null);
        }

        isRequired = viewColumn.getIsRequired();

        // A required flag of exactly 1 appends a red "*" (built from HTML, followed by a space)
        // after the text; any other value shows the plain label.
        if (isRequired == 1) {
            tv_title.setText(TextUtils.concat(s, Html.fromHtml("<font color='red'>*</font> ")));
        }else {
            tv_title.setText(s);
        }
    }

    @Override
    public void setData(ViewColumn viewColumn) {
        this.viewColumn = viewColumn;
    }

    @Override
    public String getTitle() {
        // Returns the displayed label, so for a required column the result includes the trailing
        // asterisk and space.
        return tv_title.getText().toString();
    }

    @Override
    public void setChildColor() {
        // Marks the row as a nested child by switching its background to the child colour
        // resource.
        rl_parent.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }
}
