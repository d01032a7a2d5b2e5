/*
 * Wraps a third-party picker library to show either a date/time picker or a single-column option
 * list and to hand the user's choice back through a listener. The time constructors store dateType
 * and then parse the initial string with the matching format to set the starting calendar. If a
 * non-empty string does not parse, it is kept as ucName and passed to the picker along with
 * ucStringList. The option constructor copies each Option's text into arrayList, and showDialog
 * builds a list preselected on title_Dialog that reports the chosen index to DialogLinsener. A
 * chosen time reaches timeLinsener, which is called without a null check and so must be set before
 * the user confirms.
 */
package com.chen.parsecolumnlibrary.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.chen.parsecolumnlibrary.columnentity.Option;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PickerTool {
    private String TAG = "PickerTool";

    public interface DialogLinsener {
        void onYes(int position);

        void onCancle(View view);
    }


    public interface TimeLinsener {
        void setText(String text);
    }

    //日期/时间选择类型
    public static final int DATE_Date = 10000001;
    /**
     * These values select the picker mode; any other dateType makes the time constructors build no
     * picker, leaving pvTime null.
     */
    public static final int DATE_Time = 10000002;
    public static final int DATE_Time_All = 10000003;

    //Context
    private Context context;
    private TimePickerView pvTime;
    private OptionsPickerView pvOptions;

    //type
    private int dateType = 0;


    /**
     * Label of the entry to preselect in the option list; if it is null or not in arrayList,
     * indexOf yields -1.
     */
    private String title_Dialog;

    public void setTitle_Dialog(String title_Dialog) {
        this.title_Dialog = title_Dialog;
    }

    private ISelect iSelect = null;

    /**
     * Option labels in the same order as the Option list, so the index reported by onYes maps back
     * to that list.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    /**
     * 选择框回调
     */
    private DialogLinsener chDialogLinsener = null;

    /**
     * 选择时间回调
     */
    private TimeLinsener timeLinsener = null;

    public PickerTool(Context context, String strTime, int dateType, List<String> ucStringList) {
        // Delegates with canGreaterThanCurrDate set to true; only the date-only picker uses that
        // flag.
        this(context, strTime, dateType, ucStringList, true);
    }

    public PickerTool(Context context, String strTime, int dateType, List<String> ucStringList, boolean canGreaterThanCurrDate) {
        this.context = context;
        // Must be assigned before strToDate runs below, because strToDate picks its format from
        // dateType.
        this.dateType = dateType;
        this.ucStringList = ucStringList;
        // For DATE_Time, "08:30" parses and only seeds the picker, while text such as "none" fails
        // to parse and becomes ucName.
        if (!TextUtils.isEmpty(strTime)) {
            Date date = strToDate(strTime);
            if (date == null) {
                ucName = strTime;
            }
        }

        if (dateType == DATE_Date) {
            showDateView(strTime, canGreaterThanCurrDate);
        } else if (dateType == DATE_Time) {
            showTimeView(strTime);
        } else if (dateType == DATE_Time_All) {
            showDateTimeView(strTime);
        }
        Log.i("jsc", "PickerTool: " + strTime);
    }


    /**
     * dateType stays 0 and pvTime stays null here, so this instance is used only through
     * showDialog.
     */
    public PickerTool(Context context, List<Option> data) {
        this.context = context;
        Log.i("jsc", "PickerTool: " + data.size());
        conversion(data);
    }

    public void showDateView(String strTime, boolean canGreaterThanCurrDate) {
        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v, String naStr) {
                Log.i(TAG, "onTimeSelect: " + naStr);
                // When the picker returns its own non-empty string, that text is passed through
                // unchanged; otherwise the picked Date is formatted as yyyy-MM-dd.
                if (!TextUtils.isEmpty(naStr)) {
                    timeLinsener.setText(naStr);

                } else {
                    timeLinsener.setText(getDate(date));
                }

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(strToCalendar(strToDate(strTime)))
                .setUcListString(ucStringList)
                .setUcNameString(ucName)
                .canGreaterThanCurrDate(canGreaterThanCurrDate)
                .build();
    }

    public void showTimeView(String strTime) {
        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v, String naStr) {
                Log.i(TAG, "showTimeView: " + naStr);
                if (!TextUtils.isEmpty(naStr)) {
                    timeLinsener.setText(naStr);
                } else {
                    timeLinsener.setText(getTime(date));
                }
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .setDate(strToCalendar(strToDate(strTime)))
                .setUcListString(ucStringList)
                .setUcNameString(ucName)
                .build();
    }

    public void showDateTimeView(String strTime) {
        pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v, String naStr) {
                if (!TextUtils.isEmpty(naStr)) {
                    timeLinsener.setText(naStr);
                } else {
                    timeLinsener.setText(getDateTime(date));
                }
            }
        })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setDate(strToCalendar(strToDate(strTime)))
                .setUcListString(ucStringList)
                .setUcNameString(ucName)
                .build();
    }


    public void showOptionPicker() {
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(context,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        if (chDialogLinsener != null) {
                            chDialogLinsener.onYes(options1);
                        }
                    }
                });

        // Recomputed on every build, so changing title_Dialog between showDialog calls moves the
        // preselection.
        builder.setSelectOptions(arrayList.indexOf(title_Dialog));
        pvOptions = builder.build();
        pvOptions.setPicker(arrayList);
    }

    /**
     * Builds a new option view on each call before showing it.
     */
    public void showDialog() {
        showOptionPicker();
        pvOptions.show();
    }

    /**
     * Both branches show the same pvTime, which exists only if the constructor got one of the
     * three date types.
     */
    public void showTimeDialog() {
        if (dateType == DATE_Time_All) {
            pvTime.show();
        } else {
            pvTime.show();
        }
    }

    public void setDialogLisener(ISelect disSelect) {
        iSelect = disSelect;
    }

    /**
     * 数据转换选项对象
     * 数组集合进行转换
     */
    private void conversion(List<Option> list) {
        // Clears earlier labels so a second conversion does not append to the first.
        if (arrayList.size() > 0) {
            arrayList.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(list.get(i).getSelectData());
        }
    }


    /**
     * 选择接口回调
     */
    public interface ISelect {
        void setITest(String position);
    }


    private String getDate(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    private String getDateTime(Date date) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    private String time;

    /**
     * A null date leaves the calendar at the current time, so an empty or unparsable initial
     * string opens the picker at now.
     */
    public Calendar strToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (null != date) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * The format follows dateType, and dateType 0 from the option constructor falls through to
     * "yyyy-MM-dd HH:mm".
     */
    public Date strToDate(String strTime) {
        SimpleDateFormat formatter;
        if (dateType == DATE_Date) {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
        } else if (dateType == DATE_Time) {
            formatter = new SimpleDateFormat("HH:mm");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
        Date date = null;
        try {
            // With a ParsePosition, a failed parse returns null instead of throwing, and trailing
            // text is ignored: "08:30 pm" under HH:mm gives 08:30. The catch turns any other
            // exception into null as well.
            date = formatter.parse(strTime, new ParsePosition(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public void setChDialogLinsener(DialogLinsener dialogLisener) {
        //按钮点击回调
        chDialogLinsener = dialogLisener;
    }

    public void setChTimeDialogLinsener(TimeLinsener timeLinsener) {
        this.timeLinsener = timeLinsener;
    }

    /**
     * Both values are passed unchanged to the time picker builders through setUcListString and
     * setUcNameString.
     */
    private List<String> ucStringList;
    private String ucName;
}
