/*
 * Shows a titled, multi-line free-text field with an optional unit label. The field and its unit
 * are reported back as a ColumnValue. setData must run before setTitle, getValue and the id
 * getters, because each of them reads viewColumn. For a read-only column the field can be clicked
 * but not focused, so the click listener can show a read-only toast instead of opening the
 * keyboard. Required state comes from the column in setTitle and marks the title with a red
 * asterisk. Validation always passes, and most of the calculation, OCR and warning hooks do
 * nothing here.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Unit;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChMoreEditText extends BaseView{
    private RelativeLayout rl_parent;
    private EditText et_content;
    private String title = "";
    private Activity mContext;
    private int isRequired;
    private TextView tv_title;
    private TextView tv_unit;
    private TextView tv_warning, tv_warn_tv;
    ViewColumn viewColumn;
    public ChMoreEditText(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_chedittext, this);
        et_content = (EditText) mRootView.findViewById(R.id.et_content);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tv_unit = (TextView) mRootView.findViewById(R.id.tv_unit);
        rl_parent = (RelativeLayout) mRootView.findViewById(R.id.rl_parent);
        tv_warning = (TextView) mRootView.findViewById(R.id.tv_warning);
        tv_warn_tv = (TextView)mRootView. findViewById(R.id.tv_warn_tv);
        tv_warning.setVisibility(GONE);
        tv_warn_tv.setVisibility(GONE);
        // Multi-line input, together with turning off single-line mode and horizontal scrolling,
        // lets long text wrap inside the field.
        et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);  // 可以多行
        et_content.setSingleLine(false);
        et_content.setHorizontallyScrolling(false);
        et_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only after setData has set a read-only column. Editable
                // columns get no response to a click.
                if(viewColumn != null){
                    if(viewColumn.getColumnType() == ColumnType.TYPE_Read_Only){
                        ToastUntil.show(mContext,viewColumn.getColumnName() + getContext().getString(R.string.only_read));
                    }
                }
            }
        });
    }

    public ChMoreEditText(Activity context) {
        this(context, null);
    }

    public ChMoreEditText(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    @Override
    public void setData(ViewColumn viewColumn) {
        this.viewColumn =viewColumn;
        // Focus is removed while clicks stay enabled, which blocks typing but still delivers taps
        // to the listener set in the constructor.
        if(viewColumn.getColumnType() == ColumnType.TYPE_Read_Only){
            et_content.setClickable(true);
            et_content.setFocusable(false);
            et_content.setFocusableInTouchMode(false);
        }
    }
    /**
     * Returns this so calls can be chained after construction.
     */
    public ChMoreEditText setContentText(String content) {
        et_content.setText(content);
        return this;
    }
    @Override
    public String getContentText() {
        return et_content.getText().toString();
    }

    @Override
    public void setTitle(String title) {
        if (viewColumn == null) {
            String no_data = this.getContext().getString(R.string.data_is_null);
        }
        this.title = title;
        // This read overwrites any earlier setNeedFul call, so setNeedFul takes effect only after
        // setTitle.
        isRequired = viewColumn.getIsRequired();
        // Only the first unit of the column is shown, and an empty or null unit list hides the
        // label.
        if (viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0) {
            Unit unit = (Unit) viewColumn.getUnit().get(0);
            tv_unit.setVisibility(VISIBLE);
            tv_unit.setText(unit.getUnitName());
        } else {
            tv_unit.setVisibility(GONE);
        }
        // With the title "Weight" (length 6), the span covers index 6 to 7, so only the appended
        // asterisk is red.
        if (isRequired == 1) {
            String mandatory = "*";
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(title + mandatory);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            spannableStringBuilder.setSpan(foregroundColorSpan, title.length(), title.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(spannableStringBuilder);
        } else {
            tv_title.setText(title);
        }
    }

    @Override
    public void setContent(String content) {
        et_content.setText(content);
    }

    @Override
    public String getTitle() {
        return title.toString();
    }

    @Override
    public ColumnValue getValue() {
        // The unit name sent back is the same first unit shown by setTitle, or "" when the column
        // has none. The input key is always empty.
        String unitStr = "";
        if (viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0) {
            unitStr = ((Unit) viewColumn.getUnit().get(0)).getUnitName().toString();
        }
        ColumnValue value = new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(), viewColumn.getColumnInputType(), et_content.getText().toString(), "", unitStr, new ArrayList<String>());
        return value;
    }

    @Override
    public Boolean isGetList() {
        return false;
    }

    @Override
    public String getMatchId() {

        return viewColumn.getId();
    }

    @Override
    public String getCureId() {
        // The value returned is the column's display value, not an id field.
        return viewColumn.getValueForShow();
    }

    @Override
    public String getParentColumnId() {
        return viewColumn.getParentColumnId();
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        Log.i("jsc", "ChMoreEditText-Edit-setValue: " + columnValue.getInputValue());
        et_content.setText(columnValue.getInputValue());
    }

    @Override
    public String getText() {
        return et_content.getText().toString();
    }

    @Override
    public Boolean isNeedFul() {

        // Any value other than 0, not just 1, counts as required.
        if (isRequired == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void setNeedFul(boolean isNeed) {
        if (isNeed) {
            isRequired = 1;
        } else {
            isRequired = 0;
        }
    }

    @Override
    public Map<Boolean, String> isRational() {
        // There are no checks, so the result is always a single entry of true with an empty
        // message.
        Map<Boolean, String> map = new HashMap<Boolean, String>();
        map.put(true, "");
        return map;
    }

    @Override
    public String getMapName() {
        return viewColumn.getMapName();
    }

    @Override
    public void setChildColor() {
        // The parent and child colours differ only in the background of the row layout.
        rl_parent.setBackgroundColor(getResources().getColor(R.color.child_background));

    }

    @Override
    public void setParentColor() {
        rl_parent.setBackgroundColor(getResources().getColor(R.color.parent_background));

    }

    @Override
    public Boolean isType() {
        return true;
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public int imgStatus(int status) {
        return 0;
    }

    @Override
    public void setCalculateColIdsUnit(String unit) {

    }

    @Override
    public void setCalculateColIdsValue(String unit) {

    }

    @Override
    public void setInitializeValue(String value) {

    }

    @Override
    public void setOcrTitle(String title) {

    }

    @Override
    public void setRadioCalculateColIdsValue(String value) {
    }
    @Override
    public void setWarnValue(String value,boolean isRequired) {
    }
}
