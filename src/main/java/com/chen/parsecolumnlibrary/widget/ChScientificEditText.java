/*
 * Edits a number in scientific form through two boxes, a coefficient and a power of ten. Each box
 * is held to a range while the user types. getValue joins the boxes into a key such as "2.5E3" and
 * computes the plain product, rounded to the column's accuracy, before it returns
 * BaseView.getValue. setType switches to a mode where both the content and the key are the raw
 * "xEy" text. setValue and setContent split a saved key at E back into the two boxes.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 科学计数法控件
 */

public class ChScientificEditText extends BaseView {
    private String TAG = "ChScientificEditText";
    String s1;//前一个输入框的值
    String s2;//后一个输入框的值
    /**
     * Set only by setType(true); nothing in this class sets it back to false.
     */
    private boolean isScientific = false;//true代表单位默认为科学计数单位

    public ChScientificEditText(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_scientific, this);
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_unit = mRootView.findViewById(R.id.tv_unit);
        et_content1 = mRootView.findViewById(R.id.et_content1);
        et_content2 = mRootView.findViewById(R.id.et_content2);

        ll_item = mRootView.findViewById(R.id.ll_item);

        tv_warnValue = mRootView.findViewById(R.id.tv_warning);
        tv_warnValueFont = mRootView.findViewById(R.id.tv_warn_tv);
        initEvent();
    }

    public ChScientificEditText(Activity context) {
        this(context, null);
    }

    public ChScientificEditText(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initEvent() {
        // The coefficient is held to 0.1 through 10 as a decimal, and the exponent to 0 through 15
        // as a whole number.
        setEditTextRange(context, et_content1, 0.1, 10, false);
        setEditTextRange(context, et_content2, 0, 15, true);
    }

    /**
     * 限制输入框的范围
     */
    private void setEditTextRange(final Context context, final EditText editText, final double min, final double max, final boolean isNumber) {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                try {
                    if (!charSequence.toString().isEmpty()) {
                        double text = Double.valueOf(charSequence.toString());

                        Log.i(TAG, "onTextChanged: " + text + "-min：" + min);

                        // Text out of range is replaced by the bound: 12 in the first box becomes
                        // "10.0", and 20 in the second becomes "15". The rewrite runs this watcher
                        // again, but the bound is in range, so it stops. Text that does not parse,
                        // such as a lone "-", is left as typed.
                        if (text < min) {
                            canvert(min, isNumber);
                        } else if (text > max) {

                            canvert(max, isNumber);
                        }

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            private void canvert(double min, boolean isNumber) {
                if (isNumber) {
                    editText.setText(String.valueOf((int) min));
                } else {
                    editText.setText(String.valueOf(min));
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setType(boolean isScientific) {

        if (isScientific) {
            this.isScientific = isScientific;
            // Letters and symbols are accepted only in this mode; the range watchers still apply
            // but skip text that does not parse as a number.
            et_content1.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            et_content1.setKeyListener(DigitsKeyListener.getInstance("-0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ<>."));
            et_content2.setKeyListener(DigitsKeyListener.getInstance("-0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ<>."));
        }
    }


    @Override
    public ColumnValue getValue() {

        getScientficValue();
        Log.i(TAG, "getValue: " + isScientific);
        // Outside scientific mode, contentStr keeps the product computed above and only the key is
        // the joined text; in scientific mode both are the joined text.
        if (!isScientific) {
            inputKeyStr = s1 + "E" + s2;
        } else {
            contentStr = s1 + "E" + s2;
            inputKeyStr = s1 + "E" + s2;
        }

        // Two empty boxes join to just "E", which is turned back into an empty string.
        if (inputKeyStr.equals("E")) {
            inputKeyStr = "";
        }
        if (contentStr.equals("E")) {
            contentStr = "";
        }

        Log.i(TAG, "getValue: " + super.getValue());
        return super.getValue();

    }

    private void getScientficValue() {


        s1 = et_content1.getText().toString();
        s2 = et_content2.getText().toString();
        // With both boxes empty, contentStr is cleared.
        if (TextUtils.isEmpty(s1) && TextUtils.isEmpty(s2)) {//如果x10，y都为空的情况下，不进行换算乘积。
            contentStr = "";
            return;
        }
        try {

            // An empty or non-numeric box throws here, so if only one box is filled, contentStr
            // ends up empty. For example, "2.5" and "3" give 2.5 × 1000, which is "2500" when no
            // accuracy is set.
            double x = Double.valueOf(s1);
            double y = Math.pow(10, Double.valueOf(s2));
            // An empty accuracy means 0 decimal places; a non-numeric one throws and is caught
            // below.
            int number = TextUtils.isEmpty(viewColumn.getAccuracy()) ? 0 : Integer.valueOf(viewColumn.getAccuracy());
            contentStr = mul(x, y, number);
        } catch (NumberFormatException e) {
            contentStr = "";
            e.printStackTrace();
        }
        Log.i(TAG, "getScientficValue: " + contentStr);
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param v1 被乘数
     * @param v2 乘数
     * @param number 保留的小数位数
     * @return 两个参数的积
     */
    public String mul(double v1, double v2, int number) {
        // Going through Double.toString keeps the short decimal form, so 0.1 is multiplied as
        // exactly 0.1.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        BigDecimal result = b1.multiply(b2);
        if (number == 0) {
            // toBigInteger truncates the fraction, so 2.56 gives "2".
            return result.toBigInteger().toString();
        } else {
            // Rounds half-even, without grouping: the comma separates a value's parts. For
            // example, 12345.678 with 2 places gives "12345.68".
            NumberFormat nbf = NumberFormat.getNumberInstance(Locale.US);//重置精度
            nbf.setGroupingUsed(false);
            nbf.setMaximumFractionDigits(number);
            double v = result.doubleValue();
            String value = nbf.format(v);
            return value;
        }
    }

    @Override
    public void setContent(String s) {
        if (!TextUtils.isEmpty(s)) {
            try {
                Log.i(TAG, "setValue: " + s.toString());
                // For "2.5E3" the boxes get "2.5" and "3", and text without E goes whole into the
                // first box. A key that ends in E, or is just "E", has no second part, so the
                // array access throws and is caught with the boxes unchanged.
                if (s.contains("E")) {
                    String[] split = s.split("E");
                    String s1 = split[0];
                    String s2 = split[1];
                    et_content1.setText(s1);
                    et_content2.setText(s2);
                } else {
                    et_content1.setText(s);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        try {

            // With no key, the value must parse as an int. It is formatted with up to four
            // decimals and the key is written back into columnValue, so 12300 becomes "1.23E4". A
            // non-integer value throws, and the catch skips the rest, including the unit.
            if (TextUtils.isEmpty(columnValue.getInputKey())) {
                DecimalFormat df = new DecimalFormat("0.####E0", new DecimalFormatSymbols(Locale.US));
                String s = df.format(Integer.parseInt(columnValue.getInputValue()));
                columnValue.setInputKey(s);
            }

            String s = columnValue.getInputKey();
            Log.i(TAG, "setValue: " + columnValue.toString());
            // A key without E is ignored, leaving both boxes as they were.
            if (s.contains("E") && !s.equals("E")) {
                String[] split = s.split("E");
                String s1 = split[0];
                String s2 = split[1];
                et_content1.setText(s1);
                et_content2.setText(s2);
            }

            if (!TextUtils.isEmpty(columnValue.getCurrentUnit())) {
                tv_unit.setText(columnValue.getCurrentUnit());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
