/*
 * A form row that shows a date-time picked from a dialog and reports it as a ColumnValue. The
 * constructor inflates date_item into this view, hides both warning labels and wires a click on
 * the whole view to a new PickerTool seeded with the shown text and the NA/ND/UK choices. setData
 * must run before a click, setTitle or getValue, since it stores the ViewColumn and builds
 * ucStringList. isRequired is shared by setTitle, setNeedFul and isNeedFul, so whichever of those
 * writes last decides the required state.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Unit;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.tools.Constant;
import com.chen.parsecolumnlibrary.tools.PickerTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChDateTimeView extends BaseView implements PickerTool.DialogLinsener, PickerTool.TimeLinsener {
    private TextView tv_title, tv_content, tv_warning, tv_warn_tv;
    protected LinearLayout ll_item;
    private Context context;
    /**
     * Extra non-date choices handed to the picker; null until setData runs, then rebuilt on each
     * setData call.
     */
    private List<String> ucStringList;
    /**
     * 1 means required and 0 optional; written by setNeedFul and overwritten by setTitle from the
     * column config.
     */
    private int isRequired;
    private RelativeLayout rl_parent;

    public ChDateTimeView(Activity context) {
        this(context, null);
    }

    public ChDateTimeView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With this view as root, inflate attaches the layout and returns the root, so mRootView
        // is this view and its click listener covers the whole row.
        mRootView = LayoutInflater.from(context).inflate(R.layout.date_item, this);
        tv_content = (TextView) mRootView.findViewById(R.id.tv_value);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        rl_parent = (RelativeLayout) mRootView.findViewById(R.id.rl_parent);
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_item);
        tv_warning = (TextView) mRootView.findViewById(R.id.tv_warning);
        tv_warn_tv = (TextView) mRootView.findViewById(R.id.tv_warn_tv);
        tv_warning.setVisibility(GONE);
        tv_warn_tv.setVisibility(GONE);
        initEvent();

    }

    @Override
    public String getTitle() {
        return tv_title.getText().toString();
    }

    private void initEvent() {
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on the constructor's Activity parameter; the keyboard is closed
                // before the dialog opens.
                Constant.closeKeyboar((Activity) context);
                // A fresh PickerTool is built on every click from the current text, so the dialog
                // starts at the shown value; the numeric argument is passed as given, and this
                // view is registered as the callback.
                PickerTool tool = new PickerTool(context, tv_content.getText().toString(), 10000003,ucStringList);
                tool.setChTimeDialogLinsener(ChDateTimeView.this);
                tool.showTimeDialog();
            }
        });
    }

    @Override
    public void onCancle(View v) {

    }

    @Override
    public void setData(ViewColumn viewColumn) {
        this.viewColumn = viewColumn;
        // A new list each call, so choices from an earlier column don't carry over; entries go in
        // NA, ND, UK order and only for flags equal to 1, e.g. na=1 and uk=1 give [NA, UK].
        ucStringList = new ArrayList<>();
        if (this.viewColumn.getNa() == 1) {
            ucStringList.add("NA");
        }
        if (this.viewColumn.getNd() == 1) {
            ucStringList.add("ND");
        }
        if (this.viewColumn.getUk() == 1) {
            ucStringList.add("UK");
        }
    }


    @Override
    public void onYes(int position) {

    }

    @Override
    public ColumnValue getValue() {
        // The R.string.select placeholder counts as no value and becomes an empty string; any
        // other shown text is returned unchanged.
        String value = getContext().getString(R.string.select).equals(tv_content.getText().toString()) ? "" : tv_content.getText().toString();
        // The unit is the first entry's name in the column's unit list, or an empty string when
        // that list is null or empty.
        ColumnValue columnValue = new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(), viewColumn.getColumnInputType(),
                value, "", viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0 ? ((Unit) viewColumn.getUnit().get(0)).getUnitName().toString() : ""
                , new ArrayList<>());
        return columnValue;
    }

    @Override
    public Boolean isGetList() {
        return false;
    }

    @Override
    public void setCalculateColIdsUnit(String unit) {

    }

    @Override
    public void setCalculateColIdsValue(String value) {

    }

    @Override
    public void setRadioCalculateColIdsValue(String value) {

    }

    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }

    @Override
    public String getCureId() {
        return viewColumn.getValueForShow();
    }

    @Override
    public String getParentColumnId() {
        return viewColumn.getParentColumnId();
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        Log.i("jsc","Date-setValue: "+ columnValue.getInputValue());
        tv_content.setTextColor(getResources().getColor(R.color.select));
        // The input value is shown as given in the select colour; an empty value leaves an empty
        // label rather than the placeholder.
        tv_content.setText(columnValue.getInputValue());
    }


    @Override
    public String getText() {
        return tv_content.getText().toString();
    }

    @Override
    public Boolean isNeedFul() {
        // Any nonzero isRequired counts as required.
        return isRequired == 0 ? false : true;
    }

    @Override
    public void setNeedFul(boolean needfulstate) {
        if (needfulstate) {
            //必填
            isRequired = 1;
        } else {
            //非必填
            isRequired = 0;
        }
    }

    @Override
    public void setText(String value) {
        tv_content.setTextColor(getResources().getColor(R.color.select));
        tv_content.setText(value);
    }

    @Override
    public void setChildColor() {
        rl_parent.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    @Override
    public void setParentColor() {

    }

    @Override
    public Boolean isType() {
        // Reports every content as valid without looking at the text.
        return true;
    }

    @Override
    public void setInitializeValue(String value) {

    }

    @Override
    public Map<Boolean, String> isRational() {
        // Always a single entry of true with an empty message.
        Map<Boolean, String> map = new HashMap<>();
        map.put(true, "");
        return map;
    }


    @Override
    public String getMapName() {
        return viewColumn.getMapName();
    }

    @Override
    public void setTitle(String title) {
        // Needs setData first; the column's flag replaces anything set by setNeedFul, and only a
        // value of 1 adds the marker.
        isRequired = viewColumn.getIsRequired();
        if (isRequired == 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title + "*");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The span covers just the appended star: for the title "Date" (length 4) it runs from
            // index 4 to 5.
            builder.setSpan(redSpan, title.length(), title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_title.setText(builder);
        } else {
            tv_title.setText(title);
        }
    }

    @Override
    public String getContentText() {
        return "";
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public void setContent(String content) {

    }

    @Override
    public int imgStatus(int vis) {
        return 0;
    }

    @Override
    public void setWarnValue(String result, boolean isUnCanBeEdit) {
    }

    @Override
    public void setOcrTitle(String title) {

    }
}
