/*
 * Shared constants and static helpers for form input. The helpers hide or show the soft keyboard,
 * switch an EditText between editable and read-only, and limit decimal places while the user
 * types. identifyColumnType checks a value by an integer column type through InputUtils. Other
 * helpers map column types and review statuses to titles, icons and names. Each helper stands
 * alone with no shared state. identifyColumnType and getTypeTitle use the same codes from 1 to 16,
 * with 7, 11 and 15 missing from both; code 0 has only a title.
 */
package com.chen.parsecolumnlibrary.tools;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.chen.parsecolumnlibrary.R;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常用的字符串
 */

public class Constant {

    public static final String RESULT = "Result";//请求返回的状态码
    public static final String ERRMSG = "ErrorMsg";//信息内容
    public static final String DATA = "Data";//当前数据
    public static final String DH = ",";
    public static final String PHOTODATA ="data" ;
    public static final String IDCARD ="id card" ;
    public static final String POSITION = "position";
    public static final String NA = "NA";
    public static final String ND = "ND";
    public static final String UK = "UK";
    public static final String UC = "UC";
    public static final String NON = "无";
    public static final String Ocr ="ocr";
    /**
     * Placeholder answers that Accuracy lets through unchecked when the whole text equals one of
     * them.
     */
    public static final String[] NA_Array = new String[]{NA, ND, UK,UC};
    /**
     * 关闭键盘事件
     */
    public static void closeKeyboar(Activity context) {
        // getCurrentFocus() is null when no view has focus. The resulting NullPointerException is
        // caught and printed, so nothing is hidden.
        try {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void openInputMethod(final EditText editText) {

        Log.i("jsc", "openInputMethod: ");
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // After the focus request, the soft keyboard is shown 200 ms later on the Timer's
        // background thread; the timer cancels itself after that single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 200);
    }
    /**
     * 是否是可编辑：
     * @param tvSubTiem
     * @param editable
     */
    public static void isEditEditText(EditText tvSubTiem, boolean editable) {

        if (tvSubTiem == null) return;
        // Clickable, focusability and cursor all follow the flag. Text and input filters are left
        // untouched, unlike isEdit.
        tvSubTiem.setClickable(editable);
        tvSubTiem.setFocusable(editable);
        tvSubTiem.setFocusableInTouchMode(editable);
        tvSubTiem.setCursorVisible(editable);
    }
    /**
     * 是否可以编辑EditText
     *
     */
    public static void isEdit(EditText mEdit, boolean isEditable) {
        if (isEditable) {
            mEdit.setFocusable(true);
            mEdit.setFocusableInTouchMode(true);
            // Replaces every existing filter, including any length limit, with one that accepts
            // all changes because it returns null.
            mEdit.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    return null;
                }
            }});
        } else {
            mEdit.setFocusable(false);
            mEdit.setFocusableInTouchMode(false);
            mEdit.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Read-only filter: an insertion is turned into "". A deletion (empty source)
                    // returns the span of dest being replaced, which puts it back, so the text
                    // cannot change.
                    return source.length() < 1 ? dest.subSequence(dstart, dend) : "";
                }
            }});
        }
    }

    /**
     * Adds a watcher that, after each edit, deletes the character just before the cursor when the
     * text fails isOnlyPointNumber for the given accuracy. With accuracy 2, typing into "1.23"
     * gives "1.234", which fails, so the '4' is removed. The toast naming ColumnName and the limit
     * appears only when isFirst is true. isFirst becomes true on a deletion (after == 0) that
     * happens after flag was set; the watcher's own delete of a rejected character is such a
     * deletion.
     */
    public static void Accuracy(final Context context, final String ColumnName, final EditText editText, final int accuracy) {
        editText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            boolean flag = false;
            private int selectionStart;
            private int selectionEnd;
            boolean isFirst=false;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                if (flag && after == 0) {
                    isFirst=true;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("editTag", "afterTextChanged");
                try {
                    // Text equal to NA, ND, UK or UC skips the decimal check entirely.
                    if (!Arrays.asList(NA_Array).contains(editable.toString())) {
                        selectionStart = editText.getSelectionStart();
                        selectionEnd = editText.getSelectionEnd();
                        Log.d("editTag", "selectionStart:" + selectionStart);
                        Log.d("editTag", "selectionEnd:" + selectionEnd);
                        if (!Constant.isOnlyPointNumber(editText.getText().toString(), accuracy)) {
                            flag = true;
                            if(isFirst) {
                                ToastUntil.show(context, ColumnName + context.getString(R.string.decimal_point) + accuracy + context.getString(R.string.location));
                            }
                            // Nothing is removed when the cursor sits at position 0. Otherwise the
                            // span from selectionStart - 1 to selectionEnd is deleted, the text is
                            // set again and the cursor moves to the end. That re-triggers the
                            // watcher with text that now passes.
                            if (selectionStart > 0) {
                                editable.delete(selectionStart - 1, selectionEnd);
                                editText.setText(editable);
                                editText.setSelection(editText.getText().length());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 小数点位数的判断
     *
     * @param EditStr
     * @param Dightlength
     * @return true if the string is empty, ">" or "<", or a number with at most Dightlength decimals; false otherwise
     */
    private static boolean isOnlyPointNumber(String EditStr, int Dightlength) {
        // Empty text and a lone '>' or '<' count as valid, so the field can be cleared or a
        // comparison sign typed first.
        if(TextUtils.isEmpty(EditStr)||EditStr.equals(">")||EditStr.equals("<")) {
            return true;
        }
        // Allows one optional leading character from '>', ',' or '<', then one or more digits, an
        // optional point and up to Dightlength digits. With 2, "12.34", ">5." and "5" match, while
        // ".5" and "1.234" do not.
        Pattern p = Pattern.compile("^[>,<]?\\d+\\.?\\d{0," + Dightlength + "}$");
        Matcher m = p.matcher(EditStr);
        if (m.matches()) {
            return true;
        }
        return false;
    }
    /**
     * 按类型校验输入内容
     */
    public static boolean identifyColumnType(int type, String Data) {
        // Starts as true, so any code without a case (0, 7, 11, 15 and any others) passes
        // unvalidated. Codes 1 and 2 share the integer check, and codes 3 and 12 share the date
        // check.
        boolean errorMsg = true;
        switch (type) {
            case 1:
                //　整数
                errorMsg = InputUtils.validaIntegerAnd(Data);
                break;
            case 2:
                //　整数
                errorMsg = InputUtils.validaIntegerAnd(Data);
                break;
            case 3:
                //　日期
                errorMsg = InputUtils.validateDate(Data);
                break;
            case 4:
                //  手机号码
                errorMsg = InputUtils.validatePhone(Data);
                break;
            case 5:
                // 邮政编码
                errorMsg = InputUtils.validaZipCode(Data);
                break;
            case 6:
                //  身份证
                errorMsg = InputUtils.validateCard(Data);
                break;
            case 8:
                errorMsg = InputUtils.validateYearMonth(Data); //　年月
                break;
            case 9:
                errorMsg = InputUtils.validaDightSymbol(Data); //　数字加符号
                break;
            case 10:
                errorMsg = InputUtils.validateYear(Data);
                break;
            case 12:
                errorMsg = InputUtils.validateDate(Data);
                break;
            case 13:
                errorMsg = InputUtils.validateRandowYearMonth(Data);

                break;
            case 14:
                errorMsg = InputUtils.validateHourMinSec(Data);
                break;

            case 16:
                errorMsg = InputUtils.validateHourMin(Data);
                break;

        }
        return errorMsg;
    }

    public static String getTypeTitle(int columntype, Context mContext) {
        // Codes without a case return an empty string; the others return a localized string
        // resource.
        String TypeTitle="";
        switch (columntype) {
            case 0:
                TypeTitle=mContext.getString(R.string.character);
                break;
            case 1:
//                整数型
                TypeTitle=mContext.getString(R.string.integer);
                break;
            case 2:
//                小数
                TypeTitle=mContext.getString(R.string.decimals);
                break;
            case 3:
//                日期格式
                TypeTitle=mContext.getString(R.string.date);;
                break;
            case 4:
//                手机号码
                TypeTitle=mContext.getString(R.string.phone_number);
                break;
            case 5:
//                邮编
                TypeTitle=mContext.getString(R.string.email);;
                break;
            case 6:
//                身份证
                TypeTitle=mContext.getString(R.string.idcard);
                break;
            case 8:
//                年月
                TypeTitle=mContext.getString(R.string.year_month);
                break;
            case 9:
//                数字加符号
                TypeTitle=mContext.getString(R.string.number_symbol);
                break;

            case 10:
//                年
                TypeTitle=mContext.getString(R.string.year);
                break;
            case 12:
//                年月日
                TypeTitle=mContext.getString(R.string.year_month_day);
                break;
            case 13:
//                随机年
                TypeTitle=mContext.getString(R.string.random_year);
                break;
            case 14:
//               时分秒
                TypeTitle=mContext.getString(R.string.hour_minute_second);
                break;


            case 16:
                TypeTitle=mContext.getString(R.string.hour_minute);
                break;
        }
        return TypeTitle;
    }

    //dip转换成px
    public static int dip2px(Context context, float dip) {
        DisplayMetrics dis = context.getResources().getDisplayMetrics();
        Log.i("Marshmallow", "dip2px: "+dis.density);
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dip at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dip * dis.density + 0.5f);
    }

    public static int getColumnDrawable(int columnstatus) {

        // Codes 0 to 7 and 99 have their own icon. Any other code falls back to the same icon as
        // code 0.
        int drawable;
        switch (columnstatus) {
            case 0:
                //未提交
                drawable = R.mipmap.q_wtj;
                break;
            case 1:
                //                未监察
                drawable = R.mipmap.q_wqdjc;
                break;
            case 2:
//                CRA有质疑
                drawable = R.mipmap.q_crayzy;
                break;
            case 3:
//                CRA待审核
                drawable = R.mipmap.q_crayhf;
                break;
            case 4:
//                已完成
                drawable = R.mipmap.q_craywc;
                break;
            case 5:
                //                不监察
                drawable = R.mipmap.q_bjc;
                break;
            case 6:
//                DM有质疑
                drawable = R.mipmap.q_dmyzy;
                break;
            case 7:
//                DM待审核
                drawable = R.mipmap.q_dmjcz;
                break;

            case 99:
                //                全部
                drawable = R.mipmap.q_sf;
                break;
            default:
                drawable = R.mipmap.q_wtj;
                break;
        }




        return drawable;
    }

    public static String getColumnName(int columnstatus) {

        // Names are fixed Chinese strings for codes 0 to 8. Unlike getColumnDrawable, 99 has no
        // case here, so it and every other unlisted code return "".
        String dataName="";
        switch (columnstatus){
            case 0:
                dataName="未提交";
                break;
            case 1:
                dataName="未监察";
                break;
            case 2:
                dataName="CRA有质疑";
                break;
            case 3:
                dataName="CRA待审核";
                break;
            case 4:
                dataName="已完成";
                break;
            case 6:
                dataName="DM有质疑";
                break;
            case 7:
                dataName="DM待审核";
                break;
            case 5:
                dataName="不监察";
                break;
            case 8:
                dataName=" 全部 = 99";
                break;
        }
        return dataName;
    }


}
