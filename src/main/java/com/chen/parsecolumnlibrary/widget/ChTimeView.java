/*
 * Date/time field of a dynamic form. Tapping the row opens a picker seeded with the current text
 * and the allowed special answers, and setText shows the chosen value and then calls
 * columnShowHide. setData must run before the view is used, because it builds the special-answer
 * list from the column entity and nearly every getter reads that entity. getValue packs the shown
 * text, minus the "select" placeholder, together with the first unit into a ColumnValue. The
 * required flag is first taken from the column in setTitle and can be overridden later by
 * setNeedFul.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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

public class ChTimeView extends BaseView implements PickerTool.DialogLinsener, PickerTool.TimeLinsener{
    /**
     * Special answers the picker offers besides a date; built in setData and null until then.
     */
    private List<String> ucStringList;
    private int isRequired;
    /**
     * Last value passed through setText; getTitle returns this value rather than the label.
     */
    private String title="";
    private Context context;
    private TextView tv_content;
    private TextView tv_warning, tv_warn_tv;
    private RelativeLayout rl_parent;

    public ChTimeView(Activity context) {
        this(context, null);
    }

    /**
     * Takes an Activity because the click handler casts the context to one to close the keyboard
     * and to host the picker; the warning views start hidden.
     */
    public ChTimeView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.date_item, this);
        tv_content = mRootView.findViewById(R.id.tv_value);
        tv_title = mRootView.findViewById(R.id.tv_title);
        rl_parent = mRootView.findViewById(R.id.rl_parent);
        ll_item = mRootView.findViewById(R.id.ll_item);
        tv_warning = mRootView.findViewById(R.id.tv_warning);
        tv_warn_tv = mRootView.findViewById(R.id.tv_warn_tv);
        tv_warning.setVisibility(GONE);
        tv_warn_tv.setVisibility(GONE);
        initEvent();
    }

    private void initEvent() {
        mRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the soft keyboard before the picker dialog opens.
                Constant.closeKeyboar((Activity) context);
                // The picker receives the displayed text, which may be the "select" placeholder,
                // the fixed code 10000002 as it stands, and the special-answer list.
                PickerTool tool = new PickerTool(context, tv_content.getText().toString(), 10000002, ucStringList);
                tool.setChTimeDialogLinsener(ChTimeView.this);
                tool.showTimeDialog();
            }
        });
    }

    @Override
    public void setData(ViewColumn viewColumn) {
        this.viewColumn = viewColumn;
        // The list is rebuilt on each call, so repeated setData calls never pile up duplicates;
        // flags equal to 1 add entries in NA, ND, UK order, e.g. na=1 and uk=1 give ["NA","UK"].
        ucStringList = new ArrayList<>();
        if (this.viewColumn.getNa() == 1)
            ucStringList.add("NA");
        if (this.viewColumn.getNd() == 1)
            ucStringList.add("ND");
        if (this.viewColumn.getUk() == 1)
            ucStringList.add("UK");
    }

    @Override
    public ColumnValue getValue() {
        String s = tv_content.getText().toString();
        // The placeholder text maps to an empty string, so an unfilled field reports no value.
        if (getContext().getString(R.string.select).equals(s))
            s = "";
        // The unit name comes from the first Unit in the column's list, or is "" when that list is
        // null or empty.
        ColumnValue columnValue = new ColumnValue(viewColumn.getId(), viewColumn.getColumnName(), viewColumn.getEnName()
                , viewColumn.getColumnInputType(), s
                , "", ((viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0) ? ((Unit) viewColumn.getUnit().get(0)).getUnitName().toString() : "")
                ,null);
        return columnValue;
    }

    @Override
    public Boolean isGetList() {
        return false;
    }

    @Override
    public void onYes(int pos) {

    }

    @Override
    public void onCancle(View v) {

    }

    @Override
    public void setValue(ColumnValue columnValue) {
        // Shows the stored value in the selected colour; an empty or null value falls back to the
        // placeholder in the unselected colour.
        Log.i("jsc", "Date-setValue: " + columnValue.getInputValue());
        tv_content.setTextColor(getResources().getColor(R.color.select));
        tv_content.setText(columnValue.getInputValue());
        if (TextUtils.isEmpty(columnValue.getInputValue())) {
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        }

    }

    @Override
    public String getText() {
        return tv_content.getText().toString();
    }

    @Override
    public Boolean isNeedFul() {
        // Any nonzero required flag counts as required.
        if (isRequired == 0)
            return false;
        else
            return true;
    }

    @Override
    public void setNeedFul(boolean b) {
        if (b)
            isRequired = 1;
        else
            isRequired = 0;
    }

    @Override
    public void setWarnValue(String s, boolean b) {

    }

    @Override
    public String getContentText() {
        return "";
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
    public void setText(String time) {
        // Unlike setValue, this also records the value for getTitle and runs columnShowHide, so a
        // newly picked date can show or hide dependent columns.
        title = time;
        tv_content.setTextColor(getResources().getColor(R.color.select));
        tv_content.setText(time);
        if (TextUtils.isEmpty(time)) {
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        }

        columnShowHide();

    }

    @Override
    public void setChildColor() {
        rl_parent.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    @Override
    public void setParentColor() {
        rl_parent.setBackgroundColor(getResources().getColor(R.color.parent_background));
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public Boolean isType() {
        return true;
    }

    @Override
    public Map<Boolean, String> isRational() {
        // Always a single entry true -> "", so this field never reports a date as invalid.
        Map<Boolean, String> map = new HashMap<>();
        map.put(true, "");
        return map;
    }

    @Override
    public void setTitle(String s) {
        // Reads the flag from the column, so setData must have run; this overwrites any earlier
        // setNeedFul value.
        isRequired = viewColumn.getIsRequired();
        if (isRequired == 1) {
            SpannableStringBuilder style=new SpannableStringBuilder(s+"*");
            // The red span covers only the appended "*", from s.length() to s.length()+1; for
            // "Date" that is index 4 to 5.
            style.setSpan(new ForegroundColorSpan(Color.RED),s.length(),s.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(style);
        }else {
            tv_title.setText(s);
        }
    }

    @Override
    public String getTitle() {
        return title.toString();
    }

    @Override
    public void setOcrTitle(String title) {
    }

    @Override
    public void setContent(String content) {

    }

    @Override
    public String getMapName() {
        return viewColumn.getMapName();
    }

    @Override
    public int imgStatus(int type) {
        // Returns 0 whatever type is passed.
        return 0;
    }

    @Override
    public void setCalculateColIdsValue(String s) {

    }

    @Override
    public void setCalculateColIdsUnit(String s) {

    }

    @Override
    public void setRadioCalculateColIdsValue(String s) {

    }

    @Override
    public void setInitializeValue(String s) {

    }
}
