/*
 * Provides an abstract vertical LinearLayout base for display rows that are bound to a ViewColumn.
 * The constructor calls the subclass's initLayout, which must assign mRootView to a LinearLayout,
 * and is expected to assign tv_title and view_parent as well. setData stores the column and
 * applies its label colour. setTitle, getMapName, getMatchId and getParentColumnId all read that
 * stored column, so setData has to be called before any of them.
 */
package com.chen.parsecolumnlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.IShowUI;

public abstract class BaseShowView extends LinearLayout implements IShowUI {
    ViewColumn viewColumn;

    protected TextView tv_title;
    /**
     * Copied from the column on each setTitle call, so it reflects the most recently bound data.
     */
    protected int isRequired;//0非必填1必填
    protected View mRootView = null;
    protected View view_parent;


    @Override
    public String getParentColumnId() {
        return viewColumn.getParentColumnId();
    }

    protected abstract void initLayout(Context context);

    public BaseShowView(Context context) {
        this(context, null);
    }

    public BaseShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initLayout runs before the cast below, because the cast needs mRootView to be a non-null
        // LinearLayout.
        initLayout(context);
        ((LinearLayout) mRootView).setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // Fails with a localized message rather than a bare null dereference when setData has not
        // been called yet.
        if (viewColumn == null) {
            throw new NullPointerException(getContext().getString(R.string.data_is_null));
        }
        isRequired = viewColumn.getIsRequired();
        if (isRequired == 1) {
            // For a required column, the title "Name" is shown as "Name" followed by a red
            // asterisk and a space.
            tv_title.setText(TextUtils.concat(String.valueOf(title), Html.fromHtml("<font color='red'>*</font> ")));
        } else {
            tv_title.setText(title);
        }
    }

    public void setData(ViewColumn viewColumn) {
        this.viewColumn = viewColumn;
        String labelcolor = viewColumn.getLabelcolor();
        // The colour is applied only when the title view exists and the string starts with '#'.
        // Color.parseColor still throws IllegalArgumentException for a malformed value such as
        // "#12".
        if (tv_title != null && !TextUtils.isEmpty(labelcolor) && labelcolor.startsWith("#")) {
            tv_title.setTextColor(Color.parseColor(labelcolor));
        }
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    @Override
    public String getMapName() {
        // A null map name is turned into "", so callers never receive null.
        if (viewColumn.getMapName() == null) {
            return "";
        }
        return viewColumn.getMapName();
    }

    public void setChildColor() {
        view_parent.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }

    public void addBottomView(View view) {
        if (mRootView == null) {
            return;
        }
        ((ViewGroup) mRootView).addView(view);
    }

}
