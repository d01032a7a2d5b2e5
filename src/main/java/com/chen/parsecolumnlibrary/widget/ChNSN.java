/*
 * Shows a form column as two text fields. A type set by setType decides what the fields mean: a
 * plain pair joined by a separator, years plus months, or hours plus minutes. setData reads the
 * column's NA, ND, UK and UC flags into a list of codes. When any are enabled, it wires a
 * horizontal list of checkable code chips behind the pull icon; checking a chip locks both fields
 * and sends the code to setContent, and unchecking clears and unlocks them. getValue turns the
 * fields into a ColumnValue, converting year-month to total months and hour-minute to total
 * minutes, while setValue and setInitializeValue split a stored value back into the fields. isType
 * checks ranges per type and lets empty or unknown-code input pass.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.tools.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 年月显示Content ,需要特殊处理
 */
public class ChNSN extends BaseView {


    /**
     * Codes the column allows, filled by setData in the fixed order NA, ND, UK, UC; a code's
     * position here is the selected index given to the adapter, with -1 when the first field holds
     * none of them.
     */
    private List<String> ucStringList;//UC;UK;ND;NA

    public static final int TYPE_NORMAL = 1;//正常类型
    public static final int TYPE_YEAR_MONTH = 2;//年月，月 0~11
    public static final int TYPE_HOUR_MINUTE = 3;//小时分钟，输出整型

    /**
     * Decides how getValue, setValue, isType, getTypeName and getSeparator treat the two fields;
     * it starts as TYPE_NORMAL, so setType must be called before values are read or written in the
     * other modes.
     */
    private int type = TYPE_NORMAL;

    /**
     * Set to 1 when a chip is unchecked and the fields become editable, and to 0 when a chip is
     * checked and the fields are locked.
     */
    private int isRead = 1;

    /**
     * True while the code list is collapsed, so the next tap on the pull icon shows it; setValue
     * sets it to false when it opens the list for a stored code.
     */
    private boolean isPull_flag = true;

    private RecyclerView rv_group;
    private TimePickerView.CheckAdpater checkAdpater;
    private TextView tv_xg;


    //===========================================================================================
    public ChNSN(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_nsn, this);
        rv_group = (RecyclerView) mRootView.findViewById(R.id.rv_group);
        iv_pull = (ImageView) mRootView.findViewById(R.id.iv_pull);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tv_unit = (TextView) mRootView.findViewById(R.id.tv_unit);
        tv_xg = (TextView) mRootView.findViewById(R.id.tv_xg);
        et_content1 = (EditText) mRootView.findViewById(R.id.et_content1);
        et_content2 = (EditText) mRootView.findViewById(R.id.et_content2);
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_item);
        // Each tap flips isPull_flag and the list's visibility together so the two stay in step;
        // the read-only check runs first and returns without touching the flag.
        iv_pull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {//类型7时不展开
                    rv_group.setVisibility(View.GONE);
                    return;
                }
                if (isPull_flag) {
                    isPull_flag = false;
                    rv_group.setVisibility(View.VISIBLE);
                } else {
                    isPull_flag = true;
                    rv_group.setVisibility(View.GONE);
                }
            }
        });

        tv_warnValue = (TextView) mRootView.findViewById(R.id.tv_warning);
        tv_warnValueFont = (TextView) mRootView.findViewById(R.id.tv_warn_tv);
    }

    public ChNSN(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChNSN(Activity context) {
        this(context, null);
    }

    /**
     * Any number other than the TYPE_ constants makes getValue leave contentStr and inputKeyStr as
     * they were and makes getSeparator fall back to a comma.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setData(ViewColumn viewColumn) {
        super.setData(viewColumn);
        // The list is rebuilt on every call, so calling setData again drops codes the new column
        // no longer allows.
        this.ucStringList = new ArrayList<>();
        if (this.viewColumn.getNa() == 1) {
            this.ucStringList.add("NA");
        }
        if (this.viewColumn.getNd() == 1) {
            this.ucStringList.add("ND");
        }
        if (this.viewColumn.getUk() == 1) {
            this.ucStringList.add("UK");
        }
        if (this.viewColumn.getUc() == 1) {
            this.ucStringList.add("UC");
        }
        // With at least one code the pull icon is shown but the list starts hidden; the first
        // selection comes from whatever text the first field already holds.
        if (this.ucStringList.size() > 0) {
            iv_pull.setVisibility(View.VISIBLE);
            rv_group.setVisibility(View.GONE);
            checkAdpater = new TimePickerView.CheckAdpater();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_group.setLayoutManager(mLayoutManager);
            rv_group.setAdapter(checkAdpater);
            checkAdpater.setData(ucStringList, ucStringList.indexOf(et_content1.getText().toString()));
            if (checkAdpater != null) {
                checkAdpater.setiStateValue(new TimePickerView.IStateValue() {
                    @Override
                    public void getState(boolean flg, String value) {
                        // Unchecking makes both fields editable, and setContent("") clears them
                        // and every chip state; checking locks the fields and passes the code as
                        // "code,code", e.g. "UK,UK", to setContent.
                        if (flg) {
                            isRead = 1;
                            Constant.isEditEditText(et_content1, true);
                            Constant.isEditEditText(et_content2, true);
                            setContent("");

                        } else {
                            isRead = 0;
                            Constant.isEditEditText(et_content1, false);
                            Constant.isEditEditText(et_content2, false);
                            setContent(value + "," + value);

                        }

                        Log.i("showHide", "getState: content:" + "flgg:" + et_content1.getText().toString() + flg);

                    }
                });

            }

        } else {
            iv_pull.setVisibility(View.GONE);
            rv_group.setVisibility(View.GONE);
        }


    }

    /**
     * 设置输入类型
     */
    public void setInputType(int ed1, int ed2) {
        // 0 selects decimal numeric input for that field; any other number gives plain text input.
        if (ed1 == 0) {//确认数字输入
            et_content1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            et_content1.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if (ed2 == 0) {//确认数字输入
            et_content2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        } else {
            et_content2.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void setUnit(String tvtext1, String tvtext2) {
        // Both labels are made visible before their text is set, so calling this is what reveals
        // them.
        tv_xg.setVisibility(View.VISIBLE);
        tv_unit.setVisibility(View.VISIBLE);
        tv_xg.setText(tvtext1);
        tv_unit.setText(tvtext2);
    }

    /**
     * 校验
     */
    @Override
    public Map<Boolean, String> isRational() {
        return super.isRational();
    }

    /**
     * 设置hint值
     */
    public void setHint(String et1, String et2) {
        et_content1.setHint(et1);
        et_content2.setHint(et2);

    }

    @Override
    public void setCalculateColIdsValue(String value) {
        // An empty calculated value is ignored, so the current input stays as it is.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        setInitializeValue(value);
    }

    @Override
    public ColumnValue getValue() {
        // content holds the computed total for the year-month and hour-minute types; unitStr stays
        // empty except in the plain type, which reads getUnit().
        int content = 0;
        String unitStr = "";
        String et1 = et_content1.getText().toString();
        String et2 = et_content2.getText().toString();
        // Two empty fields give an empty value; when both fields hold an unknown code, the first
        // field's text becomes both value and key with no conversion.
        if (TextUtils.isEmpty(et1) && TextUtils.isEmpty(et2)) {
            contentStr = "";
            inputKeyStr = "";
            unitStr = "";
        } else if (isUnknown(et1) && isUnknown(et2)) {
            contentStr = et1;
            inputKeyStr = et1;
            unitStr = "";
        } else {
            switch (type) {
                case TYPE_NORMAL:
                    // The key shows a single filled field alone or both as "a/b", while the value
                    // always joins both with the separator: 5 and 3 give key "5/3" and value
                    // "5,3", and 5 alone gives key "5" and value "5,".
                    if (!TextUtils.isEmpty(et1) && TextUtils.isEmpty(et2)) {
                        inputKeyStr = et1;
                    } else if (TextUtils.isEmpty(et1) && !TextUtils.isEmpty(et2)) {
                        inputKeyStr = et2;
                    } else if (TextUtils.isEmpty(et1) && TextUtils.isEmpty(et2)) {
                        //两个空格都没有输入
                        inputKeyStr = "";
                    } else {
                        //两个空格都有输入
                        inputKeyStr = et1 + "/" + et2;
                    }
                    contentStr = et1 + getSeparator() + et2;
                    unitStr = getUnit();
                    break;
                case TYPE_YEAR_MONTH:
                    // Empty fields count as 0; the key is built with the year and month labels
                    // before the unknown codes are turned into 0, so the key still shows them.
                    if (TextUtils.isEmpty(et1)) {
                        et1 = "0";
                    }
                    if (TextUtils.isEmpty(et2)) {
                        et2 = "0";
                    }
                    inputKeyStr = et1 + context.getString(R.string.year) + et2 + context.getString(R.string.month);
                    //过滤未知值
                    if ("9999".equals(et1) || "99".equals(et1)) {
                        et1 = "0";
                    }
                    if ("99".equals(et2)) {
                        et2 = "0";
                    }
                    //计算
                    try {
                        // Total months is years times 12 plus months, e.g. 2 and 5 give 29; a year
                        // of 9999 or 99 and a month of 99 count as 0 here, and non-integer text
                        // empties the value but keeps the key built above.
                        Integer y = Integer.valueOf(et1);
                        Integer m = Integer.parseInt(et2);
                        content = y * 12 + m;
                        contentStr = String.valueOf(content);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        contentStr = "";
                    }
                    break;
                case TYPE_HOUR_MINUTE:
                    //空值按0处理
                    if (TextUtils.isEmpty(et1)) {
                        et1 = "0";
                    }
                    if (TextUtils.isEmpty(et2)) {
                        et2 = "0";
                    }
                    try {
                        // Total minutes is hours times 60 plus minutes, e.g. 1 and 30 give 90; the
                        // key is built only after both fields parse, so non-integer text empties
                        // both value and key.
                        Integer h = Integer.valueOf(et1);
                        Integer m = Integer.parseInt(et2);
                        content = h * 60 + m;
                        contentStr = String.valueOf(content);
                        inputKeyStr = et1 + context.getString(R.string.hour) + et2 + context.getString(R.string.minute);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        contentStr = "";
                        inputKeyStr = "";
                    }
                    break;
            }
        }

        if (contentStr.equals(getContext().getString(R.string.select))) {//此处特殊处理区分一下--选择 ==相当于没有值
            contentStr = "";
        }
        Log.i("ChNSN", "getState: value:" + contentStr);
        // The list of extra values is always empty for this widget.
        return new ColumnValue(viewColumn.getId(), viewColumn.getMapName(),
                viewColumn.getEnName(), viewColumn.getColumnInputType(), contentStr, inputKeyStr, unitStr, new ArrayList<String>());
    }

    @Override
    public void setContent(String content) {
        String et1 = et_content1.getText().toString();

        // Only empty content is handled here, clearing both fields; any other content, such as the
        // "UK,UK" the chip callback sends, goes to the base class.
        if (TextUtils.isEmpty(content)) {
            et_content1.setText(content);
            et_content2.setText(content);
            if (checkAdpater != null) {
                //值为空的时候，清除所有的选中状体
                checkAdpater.setAllUnChecked();
            }
        } else {
            super.setContent(content);
        }
        if (!et_content1.getText().toString().equals(et1)) {
            //判断改变再刷新
            columnShowHide();

        }

    }

    @Override
    public void setInitializeValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The raw value is used as both input value and key because setValue reads the value in
        // the plain type and the key in the other types.
        ColumnValue field = new ColumnValue();
        field.setInputValue(value);
        field.setInputKey(value);
        setValue(field);
    }

    @Override
    public void setValue(ColumnValue field) {
        switch (type) {
            case TYPE_NORMAL:
                String value = field.getInputValue();
                String separator = getSeparator();
                try {
                    // A bare code like "UK" is doubled to "UK,UK" so both fields show it; split
                    // drops trailing empty parts, so "5," fills only the first field, and a value
                    // without the separator changes nothing; a null value throws inside the try
                    // and is only logged.
                    if (this.ucStringList.contains(value)) {
                        value = value + separator + value;
                    }
                    if (value.contains(separator)) {
                        String[] arr = value.split(separator);
                        if (arr.length == 1) {
                            String sj = arr[0];
                            et_content1.setText(sj);
                        } else if (arr.length == 2) {
                            String sj1 = arr[0];
                            String sj2 = arr[1];
                            et_content1.setText(sj1);
                            et_content2.setText(sj2);
                        }

                    }
                } catch (Exception e) {
                    Log.i("jsc", "setValue: " + value);
                    e.printStackTrace();
                }

                break;
            case TYPE_YEAR_MONTH:
                // A key built by getValue, such as 2, the year label, 5, the month label, becomes
                // "2-5" and then ["2", "5"]; a key of any other shape leaves the fields untouched.
                String[] str1 = replace(field.getInputKey(), context.getString(R.string.year), context.getString(R.string.month));
                if (str1.length == 2) {
                    et_content1.setText(str1[0]);
                    et_content2.setText(str1[1]);
                }
                break;
            case TYPE_HOUR_MINUTE:
                String[] str2 = replace(field.getInputKey(), context.getString(R.string.hour), context.getString(R.string.minute));
                if (str2.length == 2) {
                    et_content1.setText(str2[0]);
                    et_content2.setText(str2[1]);
                }
                break;
        }

        // Re-syncs the chip selection with the first field, which the switch above may have
        // changed.
        if (this.ucStringList.size() > 0) {
            checkAdpater.setData(ucStringList, ucStringList.indexOf(et_content1.getText().toString()));
        } else {
            rv_group.setVisibility(View.GONE);
            iv_pull.setVisibility(View.GONE);
        }

        // A stored code opens the list and marks it expanded, so the next tap on the pull icon
        // closes it.
        if (this.ucStringList.contains(et_content1.getText().toString())) {
            rv_group.setVisibility(View.VISIBLE);
            isPull_flag = false;
        }
    }


    /**
     * 校验输入格式，空值和未知值视为通过
     */
    @Override
    public Boolean isType() {

        // Empty input and a pair of unknown codes both pass; the plain type accepts anything else
        // as well.
        if (isEmpty()) {
            return true;
        }

        if (isUnknown(et_content1.getText().toString()) && isUnknown(et_content2.getText().toString())) {
            return true;
        }

        switch (type) {
            case TYPE_YEAR_MONTH:
                return isYearMonth();
            case TYPE_HOUR_MINUTE:
                return isHourMinute();
        }

        return true;
    }

    /**
     * 提取通用方法
     */
    private String[] replace(String value, String str1, String str2) {

        // Removes the second label, turns the first into a dash and splits on it; if the first
        // label is absent, the text stays unsplit and gives one part.
        return value.replace(str2, "").replace(str1, "-").split("-");
    }

    @Override
    public String getTypeName() {
        String typeName;
        switch (type) {
            case TYPE_YEAR_MONTH:
                typeName = getContext().getString(R.string.year_month);
                break;
            case TYPE_HOUR_MINUTE:
                typeName = getContext().getString(R.string.hour_min);
                break;
            default:
                typeName = super.getTypeName();
                break;
        }
        return typeName;
    }

    /**
     * Years must be a non-negative integer and months 0 to 11, or 99 as the unknown code; an empty
     * field is skipped and non-integer text fails, while a year of 9999 passes under the
     * non-negative rule.
     */
    private boolean isYearMonth() {
        boolean flag = true;

        String et1 = et_content1.getText().toString();
        String et2 = et_content2.getText().toString();

        try {
            if (!TextUtils.isEmpty(et1)) {
                if (Integer.valueOf(et1) < 0) {
                    flag = false;
                    return flag;
                }
            }

            if (!TextUtils.isEmpty(et2)) {
                int inputValue = Integer.valueOf(et2);
                if (!(inputValue >= 0 && inputValue <= 11 || inputValue == 99)) {
                    flag = false;
                    return flag;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            flag = false;
        }


        return flag;
    }

    /**
     * Hours must be a non-negative integer and minutes 0 to 59; an empty field is skipped and
     * non-integer text fails, so 1 hour 75 minutes is rejected.
     */
    private boolean isHourMinute() {
        boolean flag = true;

        String et1 = et_content1.getText().toString();
        String et2 = et_content2.getText().toString();

        try {
            if (!TextUtils.isEmpty(et1)) {
                if (Integer.valueOf(et1) < 0) {
                    flag = false;
                    return flag;
                }
            }

            if (!TextUtils.isEmpty(et2)) {
                int inputValue = Integer.valueOf(et2);
                if (inputValue < 0 || inputValue > 59) {
                    flag = false;
                    return flag;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            flag = false;
        }


        return flag;

    }

    /**
     * Missing fields count as empty, which makes isType pass.
     */
    private boolean isEmpty() {
        if (et_content1 != null && et_content2 != null) {
            return TextUtils.isEmpty(et_content1.getText().toString()) && TextUtils.isEmpty(et_content2.getText().toString());
        } else {
            return true;
        }
    }

    /**
     * The plain type joins with a comma and setValue splits on the same string, so joining and
     * splitting use the same separator.
     */
    private String getSeparator() {
        String s;
        switch (type) {
            case TYPE_YEAR_MONTH:
                s = "-";
                break;
            case TYPE_HOUR_MINUTE:
                s = ":";
                break;
            default:
                s = ",";
                break;
        }
        return s;
    }
}
