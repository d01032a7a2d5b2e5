/*
 * Shows a numeric column as a row of digit boxes sized from the column's length and decimal
 * places, and reports it as a number string. setData builds the boxes and re-validates on every
 * change. setValue splits a stored value at the decimal point into integer and fraction parts.
 * getValue and isType read the boxes back through removePattern, which strips leading zeros and
 * patches a bare decimal point.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.view.NumberBoxView;

import java.util.ArrayList;

public class ChNumberBox extends BaseView {

    private NumberBoxView numberBoxView;
    private int accuracy = 0;

    public ChNumberBox(Activity context) {
        super(context);
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_number_box, this);
        numberBoxView = (NumberBoxView) mRootView.findViewById(R.id.number_box);
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_content);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tv_warnValue = (TextView) mRootView.findViewById(R.id.tv_warning);
        tv_warnValueFont = (TextView) mRootView.findViewById(R.id.tv_warn_tv);
    }

    @Override
    public void setData(ViewColumn viewColumn) {
        if (viewColumn == null) {
            //数据为空时不处理
            return;
        }
        super.setData(viewColumn);
        int length = viewColumn.getColumnLength();
        // A missing length means 6 boxes and a missing accuracy means 2 decimals, while more
        // decimals than boxes falls back to integers; the index passed to the view is length minus
        // accuracy minus 1, e.g. 6 and 2 give 3, and -1 when there are no decimals.
        accuracy = TextUtils.isEmpty(viewColumn.getAccuracy()) ? 2 : Integer.valueOf(viewColumn.getAccuracy());
        if (length == 0) length = 6;
        if (accuracy > length) accuracy = 0;//精确度超过长度时按整数处理
        int coupletIndex = accuracy == 0 ? -1 : (length - accuracy - 1);

        numberBoxView.generateBox(length, coupletIndex, null);
        numberBoxView.setOnValueChangedListener(new NumberBoxView.Listener() {
            @Override
            public void onValueChanged(String value) {
                value = removePattern(value, "0");
                checkRationalValue(value);
            }
        });
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        super.setValue(columnValue);
        if (columnValue == null) {
            return;
        }
        if (TextUtils.isEmpty(columnValue.getInputValue())) {
            return;
        }
        Log.e("TAG", "columnValue.getInputValue: " + columnValue.getInputValue());

        // The dot is escaped because split takes a regex: "12.5" sets "12" and "5", and "12" sets
        // "12" with an empty fraction.
        String [] str = columnValue.getInputValue().split("\\.");
        if (str.length>=2){
            numberBoxView.setValue(str[0],str[1]);
        }else if (str.length==1){
            numberBoxView.setValue(str[0],"");
        }
    }

    @Override
    public ColumnValue getValue() {
        String id =viewColumn.getId();
        String  tag =viewColumn.getMapName();
        String  enName = viewColumn.getEnName();
        int columnInputType = viewColumn.getColumnInputType();
        String newValue = numberBoxView.getValue();
        newValue = removePattern(newValue, "0");
        return new ColumnValue(id, tag, enName, columnInputType, newValue, "", "", new ArrayList<String>());
    }

    /**
     * The pattern argument is ignored and "0" is always used; with decimals, the base result is
     * padded so "12." becomes "12.0" and ".5" becomes "0.5".
     */
    @Override
    public String removePattern(String text, String pattern) {
        if (text == null) return null;
        if (accuracy == 0) {
            return removePattenOnInteger(text);
        }
        String v = super.removePattern(text, "0");
        if (v.endsWith(".")) v += "0";
        if (v.startsWith(".")) v = "0" + v;//处理开头为小数点的情况
        return v;
    }

    /**
     * Strips one leading zero per call until none is left, e.g. "007" gives "7"; an all-zero text
     * such as "000" ends up empty.
     */
    private String removePattenOnInteger(String text) {
        String v = text;

        if (v.startsWith("0")) {
            v = v.substring(1, v.length());//去除第一个0
        }
        if (v.startsWith("0")) {//如果连着有两个或多个0 递归删除
            v = removePattenOnInteger(v);
        }
        return v;
    }

    @Override
    public Boolean isType() {
        String s = removePattern(numberBoxView.getValue(), "0");
        return checkRationalValue(s);
    }
}
