/*
 * Renders one form column as a titled, multi-line edit box with an optional unit label, a remark
 * dialog and a horizontal chip row for the fixed answers NA, ND, UK and UC. setData must run
 * before most other methods: it loads the ViewColumn into the decimal accuracy, the chip list and
 * the input restrictions, and installs a text watcher. That watcher sends each edit, by map name
 * or column type, to ID-card parsing, BMI computation, name-abbreviation lookup, date or time
 * auto-formatting, or range checking, several of which write into sibling ValueUI views in the
 * same parent. setContent, focus loss and setValue pass values through rounding, calculateCol and
 * columnShowHide, while getValue, isType, isRational and checkValue read the text back for saving
 * and validation.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.activity.YaoActivity;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.columnentity.Unit;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.RadioUI;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.mode.SpellModeImpl;
import com.chen.parsecolumnlibrary.tools.BGSharedPreferenceParse;
import com.chen.parsecolumnlibrary.tools.CheckTool;
import com.chen.parsecolumnlibrary.tools.Constant;
import com.chen.parsecolumnlibrary.tools.DialogUtil;
import com.chen.parsecolumnlibrary.tools.IDCardUntil;
import com.chen.parsecolumnlibrary.tools.InputUtils;
import com.chen.parsecolumnlibrary.tools.NumberUtils;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 列-文本框 的布局自定义
 */

public class ChEditText extends BaseView implements ValueUI
{

    /**
     * Chip row toggle state: true means the row is hidden, so the next tap on iv_pull shows it;
     * setValue sets it to false when it opens the row for a stored chip value.
     */
    private boolean isPull_flag = true;
    //时间编辑框是否正在自动补全输入
    private boolean isAutoFillValue = false;

    /**
     * Kept as the Activity passed to the constructor, so it can be cast back to Activity for
     * startActivityForResult and for closing the keyboard.
     */
    private Context mContext;
    /**
     * Horizontal list that shows ucStringList through checkAdpater; it stays GONE until the pull
     * icon opens it.
     */
    private RecyclerView rv_group;
    /**
     * Created only in setData when at least one of NA, ND, UK or UC is enabled; everywhere else it
     * is used only behind a null check or a non-empty ucStringList.
     */
    private TimePickerView.CheckAdpater checkAdpater;

    /**
     * Chip labels in the fixed order NA, ND, UK, UC, holding only the ones the column enables; it
     * is null until setData runs.
     */
    private List<String> ucStringList;
    /**
     * Set to 1 from the column's isRequired in setTitle, or by setNeedFul; 0 otherwise.
     */
    private int isRequired;
    /**
     * 1 while the box can be typed in; a selected chip sets it to 0, and onLlContentClick then
     * shows the read-only toast instead of opening the keyboard.
     */
    private int isRead = 1;
    /**
     * Plain title text without the red asterisk; getTitle returns it and the range-check messages
     * start with it.
     */
    private String Title = "";
    Map<Boolean, String> booleanStringMapTemp;
    /**
     * Private copy of the picker options made by setOption; onOptionClick indexes it with the
     * position the picker reports.
     */
    private List<Option> option;

    /**
     * Receives the picked option's position after onOptionClick has written the chosen text and
     * the centre number.
     */
    private IOptionLister iOptionLister;

    public void setiOptionLister(IOptionLister iOptionLister)
    {
        this.iOptionLister = iOptionLister;
    }

    public interface onIitemClick
    {
        void onClick(int position);
    }

    public interface IOptionLister
    {
        void onIitemClick(int position);
    }

    //小数位的保留精度
    private int accuracy = 2;
    /**
     * Row container; it takes the same click handling as the edit box and carries the parent or
     * child background colour.
     */
    private RelativeLayout rl_parent;

    public ChEditText(Activity context)
    {
        this(context, null);
    }

    /**
     * Passes a null attribute set, so the view uses only its inflated layout and no XML
     * attributes.
     */
    public ChEditText(final Activity context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ChEditText(final Activity context, AttributeSet attrs, int defStyleAttr)
    {
        // The layout is inflated with this view as its root, so each findViewById below searches
        // this widget's own subtree.
        super(context, attrs, defStyleAttr);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_chedittext_text, this);
        rv_group = findViewById(R.id.rv_group);
        iv_pull = findViewById(R.id.iv_pull);
        et_content = findViewById(R.id.et_content);
        tv_title = findViewById(R.id.tv_title);
        tv_warnValue = findViewById(R.id.tv_warning);
        tv_warnValueFont = findViewById(R.id.tv_warn_tv);
        // Both warning labels start hidden; isWarnMaxMinValue treats a visible tv_warnValueFont as
        // meaning an out-of-range warning is showing.
        tv_warnValue.setVisibility(GONE);
        tv_warnValueFont.setVisibility(GONE);
        iv_remark = findViewById(R.id.iv_remark);
        iv_remark.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // strRemark is read when the click happens, not when the listener is set up, so a
                // remark set later is still shown.
                DialogUtil.showRoundProcessDialog(context, getTitle(), strRemark);
            }
        });
        tv_unit = findViewById(R.id.tv_unit);
        rl_parent = findViewById(R.id.rl_parent);

        // This multi-line text setup is only the default; setData replaces the input type and key
        // listener for numeric, signed, digit-only and name-short columns.
        et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        et_content.setSingleLine(false);
        et_content.setHorizontallyScrolling(false);
        rl_parent.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The row and the edit box share one handler until setOption with addCenter
                // rebinds both to the option picker.
                onLlContentClick();
            }
        });
        et_content.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onLlContentClick();
            }
        });
        iv_pull.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Read-only columns never open the chip row; a tap only makes sure it is hidden
                // and leaves isPull_flag unchanged.
                if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only)
                {
                    rv_group.setVisibility(GONE);
                    return;
                }
                if (isPull_flag)
                {
                    isPull_flag = false;
                    rv_group.setVisibility(VISIBLE);
                }
                else
                {
                    isPull_flag = true;
                    rv_group.setVisibility(GONE);
                }
            }
        });
        et_content.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                Log.d("editTag", "b:" + b);
                if (b)
                {
                    //获取焦点，设置EditText的光标到text后面
                    et_content.setSelection(et_content.getText().length());
                }
                else
                {//失去焦点
                    Log.e("自动计算", " 失去焦点");
                    //失去焦点，对该值进行判断-1、如果是数字，那么对小数进行保留2位精度处理
                    //进行自动计算
                    calculateCol();
                    // The text is captured after calculateCol but before the rounding below, so
                    // the listener receives the value as typed, not the rounded one.
                    String s = ChEditText.this.getContentText();
                    columnShowHide();


                    if (afterContentChangedListener != null)
                    {
                        Log.e("自动计算22", " 失去焦点");
                        afterContentChangedListener.afterContentChanged(ChEditText.this, s);
                    }

                    //如果保留精度如果为空，那么默认就是2
                    Log.d("editTag", "accuracy:" + accuracy);
                    //找到该输入框的输入方式是不是数字和小数
                    int inputType = et_content.getInputType();
                    Log.d("editTag", "inputType:" + inputType);
                    // Rounding on blur applies only to column types 1 and 2, and only when the
                    // input type equals one of the two single constants exactly; with accuracy 2 a
                    // text such as 3.14159 would be rewritten by NumberUtils to its kept form.
                    if (viewColumn.getColumnType() == 1 || viewColumn
                            .getColumnType() == 2)
                    {
                        if (inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL || inputType == InputType.TYPE_CLASS_NUMBER)
                        {
                            String keepNumberStr = NumberUtils.getKeepNumberStr(context, et_content.getText().toString().trim(), accuracy);
                            Log.d("editTag", "keepNumberStr:" + keepNumberStr);
                            // An empty result leaves the typed text as it is, so non-numeric text
                            // is not wiped on blur.
                            if (!TextUtils.isEmpty(keepNumberStr))
                            {
                                et_content.setText(keepNumberStr);
                            }
                        }
                    }
                }
            }
        });
    }

    public List<Unit> getUnitLists()
    {
        return viewColumn.getUnit();
    }

    @Override
    public void setData(ViewColumn viewColumnData)
    {
        // The parent sets viewColumn; a null column returns before any listener or restriction is
        // installed, which leaves ucStringList null.
        super.setData(viewColumnData);
        if (viewColumn == null)
        {
            return;
        }
        Log.d("editTextTag", "viewColumn-MapName:" + viewColumn.getMapName() + ",MaxValue:" + viewColumn.getMaxValue() + ",MinValue:" + viewColumn.getMinValue() + ",MaxWarnValue:" + viewColumn.getMaxWarnValue() + ",MinWarnValue:" + viewColumn.getMinWarnValue());

        try
        {
            // Column type 1 always keeps 0 decimals; other types parse the column's accuracy
            // string, so 3 keeps three decimals, and a missing or non-numeric value falls back to
            // 2 through the catch.
            if (viewColumn.getColumnType() == 1)
            {
                accuracy = 0;
            }
            else
            {
                accuracy = Integer.parseInt(viewColumn.getAccuracy());
            }
        }
        catch (Exception e)
        {
            accuracy = 2;
        }
        Log.d("editTag", "setDataAccuracy:" + accuracy);

        ucStringList = new ArrayList<>();
        // Each flag equal to 1 adds its label, so a column with NA and UC enabled shows the chips
        // NA and UC in that order.
        if (viewColumn.getNa() == 1)
        {
            ucStringList.add("NA");
        }
        if (viewColumn.getNd() == 1)
        {
            ucStringList.add("ND");
        }
        if (viewColumn.getUk() == 1)
        {
            ucStringList.add("UK");
        }

        if (viewColumn.getUc() == 1)
        {
            ucStringList.add("UC");
        }

        if (ucStringList.size() > 0)
        {
            iv_pull.setVisibility(VISIBLE);
            rv_group.setVisibility(GONE);
            checkAdpater = new TimePickerView.CheckAdpater();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
            rv_group.setLayoutManager(linearLayoutManager);
            rv_group.setAdapter(checkAdpater);
            // The initial checked index is the position of the current text in the chip list, or
            // -1 when the text is not a chip label, so no chip starts checked.
            checkAdpater.setData(ucStringList, ucStringList.indexOf(et_content.getText().toString()));
            checkAdpater.setiStateValue(new TimePickerView.IStateValue()
            {
                @Override
                public void getState(boolean flgg, String value)
                {
                    // flgg true puts the box back into typing mode: it clears the text and shows
                    // the unit again; false stores the chip label as the value, locks the box and
                    // hides the unit.
                    if (flgg)
                    {
                        isRead = 1;
                        Constant.isEditEditText(et_content, true);
                        setContent("");
                        setShowUnit(true);
                    }
                    else
                    {
                        isRead = 0;
                        Constant.isEditEditText(et_content, false);
                        setContent(value);
                        setShowUnit(false);
                    }
                    Log.i("showHidew", "getState: content:flgg:" + et_content.getText().toString()+flgg);
                }
            });
        }
        else
        {
            iv_pull.setVisibility(GONE);
            rv_group.setVisibility(GONE);
        }

        Log.d("editTag", "getColumnType:" + viewColumn.getColumnType());
        // Types 1, 2, 4 and 5 get a numeric keyboard, but the DigitsKeyListener still accepts
        // minus, digits, ASCII letters and the dot, so the chip labels can also be typed.
        if (viewColumn.getColumnType() == 1 || viewColumn.getColumnType() == 4)
        {
            et_content.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            et_content.setKeyListener(DigitsKeyListener.getInstance("-0123456789" + "abcdefghigklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "."));
            Log.d("editTag", "setInputType:" + et_content.getInputType());
        }
        //小数输入
        if (viewColumn.getColumnType() == 5 || viewColumn.getColumnType() == 2)
        {
            et_content.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            et_content.setKeyListener(DigitsKeyListener.getInstance("-0123456789" + "abcdefghigklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "."));
        }
        //含符号的小数
        if (viewColumn.getColumnType() == 9)
        {
            // Type 9 also accepts < and >, and uses a text class so those signs can be typed.
            et_content.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_TEXT);
            et_content.setKeyListener(DigitsKeyListener.getInstance("-0123456789" + "abcdefghigklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "." + "<" + ">"));
        }
        //纯数字输入
        if (viewColumn.getColumnType() == 6)
        {
            // Type 6 accepts no dot, so no decimal fraction can be typed.
            et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
            et_content.setKeyListener(DigitsKeyListener.getInstance("-0123456789" + "abcdefghigklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        }


        //姓名缩写的输入
        if (viewColumn.getMapName().equals("name short"))
        {
            // This map-name check runs after the type checks, so its letters-only listener
            // replaces any numeric one set above for the same column.
            et_content.setInputType(InputType.TYPE_CLASS_TEXT);
            et_content.setKeyListener(DigitsKeyListener.getInstance("abcdefghijgklmnopqrstuvwxyz" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
        }

        //下拉框
        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only)
        {
            // A read-only column keeps its value visible but cannot take focus, and its chips are
            // made uncheckable when they exist.
            et_content.setClickable(false);
            et_content.setFocusable(false);
            et_content.setFocusableInTouchMode(false);
            if (checkAdpater != null)
            {
                checkAdpater.setCheckFlag(false);
            }
        }
        Log.i("jsc", "setData: " + viewColumn.getColumnLength());

        // A length of 0 or less leaves the length unlimited; a positive one sets the only filter,
        // replacing any filters set before.
        if (viewColumn.getColumnLength() > 0)
        {
            et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(viewColumn.getColumnLength())});//最大输入长度
        }

        et_content.addTextChangedListener(new TextWatcher()
        {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // The text before the edit is stored so initTime and initDates can tell deletions
                // from insertions and can revert a bad keystroke.
                temp = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String ed = s.toString();
                Log.d("editTag", "viewColumn:" + viewColumn.getColumnType());
                Log.d("editTag", "text:" + ed);
                Log.d("editTag", "getMapName:" + viewColumn.getMapName());
                // Map-name routes are tried before column-type routes, so an id card, height,
                // weight or name column never reaches the date, time or range handling.
                if (viewColumn.getMapName().equals("id card"))
                {
                    iidCardInit(s);
                }
                else if (viewColumn.getMapName().equals("weight") || viewColumn.getMapName().equals("height"))
                {
                    iidWeightnit();
                }
                else if (viewColumn.getMapName().equals("name"))
                {
                    initName();
                }
                else if (viewColumn.getColumnType() == 3
                        || viewColumn.getColumnType() == 8
                        || viewColumn.getColumnType() == 10
                        || viewColumn.getColumnType() == 13)
                {
                    //日期的编辑框
                    et_content.setKeyListener(DigitsKeyListener.getInstance("-0123456789"));
                    initDates(s, temp);
                }
                //时间的编辑框
                else if (viewColumn.getColumnType() == 16)
                {
                    initTime(s, temp);
                    // Cleared after every time edit, so only the nested callback caused by
                    // initTime's own setText is skipped.
                    isAutoFillValue = false;
                }
                else
                {
                    //对输入的值校验
                    checkRationalValue(ed);
                }
            }
        });

    }

    private void initTime(Editable s, CharSequence temp)
    {
        // Auto-fill for time columns: typing a first digit above 2 (for example 5) becomes 05:,
        // and any two characters get a trailing colon, so 1 then 2 becomes 12:.
        if (null == et_content)
            return;
        // setText below calls this watcher again at once; the flag makes that nested call return
        // so the filled text is not processed twice.
        if (isAutoFillValue)
            return;

        //删除的位数默认不自动补充位数
        if (s.length() < temp.length())
            return;

        String ed = s.toString();
        // Guards the single-character substring in getLastNum from an empty string.
        if (ed.length() == 0)
            return;
        try
        {
            // Only the last typed character is parsed; a non-digit throws, and the catch puts back
            // the text from before the keystroke.
            int num = getLastNum(ed);
            if (s.length() == 1)
            {
                if (num > 2)
                {
                    isAutoFillValue = true;
                    ed = "0" + ed + ":";
                    et_content.setText(ed);
                }

            }
            else if (s.length() == 2)
            {
                isAutoFillValue = true;
                ed = ed + ":";
                et_content.setText(ed);
            }
        }
        catch (Exception ex)
        {
            // Restores the previous text under the auto-fill flag so that the restore does not
            // itself trigger another fill.
            if (null != et_content)
            {
                isAutoFillValue = true;
                ed = temp.toString();
                et_content.setText(ed);
            }
        }
        // After any rewrite the cursor goes to the end so typing continues after the inserted
        // colon.
        if (!TextUtils.isEmpty(ed))
            et_content.setSelection(ed.length());

    }

    private int getLastNum(String str)
    {
        // A trailing colon gives -1, which is never above 2, so a colon typed as the first
        // character is left alone.
        if (str.endsWith(":"))
            return -1;
        return Integer.parseInt(str.substring(str.length() - 1));
    }

    private void onLlContentClick()
    {

        // A column of input type TYPE_MHSS opens YaoActivity for a result with request code 5001
        // instead of editing inline; the result handling is left to the host activity.
        if (viewColumn.getColumnInputType() == ColumnInputType.TYPE_MHSS)
        {
            ((Activity) mContext).startActivityForResult(new Intent(mContext, YaoActivity.class), 5001);
        }
        else if (viewColumn.getColumnType() != ColumnType.TYPE_Read_Only && isRead == 1)
        {
            // Typing is allowed only when the column is not read-only and no chip has locked the
            // box through isRead.
            Constant.openInputMethod(et_content);
        }
        else
        {
            if (viewColumn.getColumnType() != ColumnType.TYPE_Read_Only && isRead == 1)
            {
                Constant.openInputMethod(et_content);
            }
            else
            {
                //给出只读提示
                ToastUntil.show(context, viewColumn.getColumnName() + getContext().getString(R.string.only_read));
            }
        }
    }

    /**
     * Inserts dashes while a date is typed: 12345 becomes 1234-5, and 1234-567 becomes 1234-56-7.
     */
    private void initDates(Editable s, CharSequence temp)
    {
        String ed = s.toString();
        String[] split = ed.split("-");
        Log.i("lxl", "initDates-text: " + ed + "+temp:" + temp.toString() + "+:" + ed.length());

        // Once there are three dash-separated parts the date is treated as complete, which also
        // stops the nested callback caused by setText below.
        if (split.length > 2)
        {
            return;
        }

        // Length 5 means four characters were typed with no dash yet; if the fifth is a dash the
        // user typed it, so nothing is inserted.
        if (ed.length() == 5)
        {
            String yyyy = ed.substring(0, 4);
            String mm = ed.substring(4, 5);
            Log.i("lxl", "initDates: " + mm);
            if (mm.contains("-"))
            {
                return;
            }
            et_content.setText(yyyy + "-" + mm);
            et_content.setSelection(et_content.length());
        }
        else if (ed.length() == 8)
        {
            String yyyy = ed.substring(0, 4);
            String mm = ed.substring(5, 7);
            String dd = ed.substring(7, 8);
            Log.i("lxl", "flag: " + dd);

            if (dd.contains("-"))
            {
                return;
            }
            et_content.setText(yyyy + "-" + mm + "-" + dd);
            et_content.setSelection(et_content.length());
        }
    }

    private void onOptionClick()
    {
        Log.i("jsc", "onClick: ");
        // Read-only columns block the picker unless their map name is 研究中心, which can still be
        // picked even when read-only.
        if (viewColumn != null && !TextUtils.isEmpty(viewColumn.getMapName()) && !viewColumn.getMapName().equals("研究中心") && viewColumn.getColumnType() == ColumnType.TYPE_Read_Only)
        {
            ToastUntil.show(context, viewColumn.getColumnName() + context.getString(R.string.only_read));
            return;
        }
        //关闭软键盘
        Constant.closeKeyboar((Activity) mContext);
        // Mode 1 is used with the single-click callback below, and both yes and shi callbacks
        // return false.
        CheckTool checkTool = new CheckTool(context, option);
        checkTool.setCheckMode(1);
        checkTool.setOnSingleClick(new CheckTool.OnSingleClick()
        {
            @Override
            public boolean getYesRadio()
            {
                return false;
            }


            @Override
            public boolean getShiShow()
            {
                return false;
            }

            @Override
            public void itemClick(int position)
            {
                // The visible text is the option's select data, while the centre-number sibling
                // gets its select value, so one pick can fill two columns.
                et_content.setText(option.get(position).getSelectData());

                //获取标题其他信息
                ValueUI valueUI = findViewByMapName("center No");
                // The centre-number column is looked up first by its English map name and then by
                // its Chinese one.
                if (valueUI == null)
                {
                    valueUI = findViewByMapName("中心编号");
                }
                if (valueUI != null)
                {
                    valueUI.setContent(option.get(position).getSelectValue());
                    // Marks the filled sibling as required, which also makes it non-focusable so
                    // it cannot be retyped.
                    valueUI.setNeedFul(true);
                }
                if (iOptionLister != null)
                {
                    iOptionLister.onIitemClick(position);
                }

            }
        });
        if (viewColumn != null)
        {
            checkTool.setTitle(viewColumn.getColumnName());
        }
        // The current text is passed to the picker, presumably for showing the existing choice; a
        // placeholder text is passed as well.
        checkTool.setTitleDate(et_content.getText().toString());
        //添加对应条目的UI显示
        checkTool.show();
    }


    public void setOption(List<Option> option, boolean addCenter)
    {
        // An empty option list leaves the box unchanged; a non-empty one turns it into a picker
        // that cannot take focus or be typed into.
        if (option.size() > 0)
        {
            // The select placeholder appears only when the box is empty; getValue later turns it
            // back into an empty string.
            if (TextUtils.isEmpty(getText()))
            {
                setContent(getContext().getString(R.string.select));
            }
            et_content.setClickable(false);
            et_content.setFocusable(false);
            et_content.setFocusableInTouchMode(false);
            // A copy is kept so later changes to the caller's list do not shift the positions the
            // picker reports.
            this.option = new ArrayList<>();
            this.option.addAll(option);
            setSelectableView();
            // The unit label is emptied and reused to show the next-arrow drawable as the picker
            // indicator.
            tv_unit.setText("");
            tv_unit.setVisibility(VISIBLE);
            if (addCenter)
            {
                // Without addCenter the box is still locked, but taps keep going to
                // onLlContentClick instead of the option picker.
                et_content.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onOptionClick();
                    }
                });
                rl_parent.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        onOptionClick();
                    }
                });
            }
            // This also sets the column type to 7, which changes how isType and the watcher's
            // routing treat this column afterwards.
            setNeedFul(true);
        }
    }

    public void setSelectableView()
    {
        // Bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws nothing for a drawable with no bounds.
        Drawable nav_up = getResources().getDrawable(R.mipmap.ch_next);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        tv_unit.setCompoundDrawables(null, null, nav_up, null);
    }

    @Override
    public void setNeedFul(boolean b)
    {
        // true switches the column to type 7 and locks the box; false only clears isRequired and
        // leaves type and focus as they were.
        if (b)
        {
            viewColumn.setColumnType(7);
            isRequired = 1;
            et_content.setClickable(false);
            et_content.setFocusable(false);
            et_content.setFocusableInTouchMode(false);
        }
        else
        {
            isRequired = 0;
        }
    }

    /**
     * 姓名默认英文缩写
     */
    private void initName()
    {
        // Called on every edit of the name column; it scans the visible siblings and requests an
        // abbreviation for any name short field.
        ViewGroup parent = (ViewGroup) getParent();
        String name = null;

        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View childAt = parent.getChildAt(i);

            if (childAt instanceof ValueUI && childAt.getVisibility() == VISIBLE)
            {
                ValueUI valueUI = (ValueUI) childAt;
                if (valueUI.getMapName().equals("name"))
                {
                    name = valueUI.getContentText();
                }

                // An empty name becomes a single space, which is shorter than 2, so the name short
                // field is cleared instead of fetched.
                if (TextUtils.isEmpty(name))
                {
                    name = " ";
                }


                // Names shorter than 2 or longer than 12 characters clear the abbreviation; others
                // are sent with the stored project id to the stored abbreviation URL.
                if (valueUI.getMapName().equals("name short"))
                {
                    if (name.length() < 2 || name.length() > 12)
                    {
                        valueUI.setContent("");
                        continue;
                    }
                    try
                    {
                        String projectId = (String) BGSharedPreferenceParse.get(context, "PROJECT_ID", "");
                        final String url = (String) BGSharedPreferenceParse.get(context, "NAME_SHORT_URL", "");
                        Log.i("nameShortTag", url + "initName: " + name + projectId);
                        SpellModeImpl.getNameShort(url, projectId, name, new SpellModeImpl.IIMultiwallBack()
                        {
                            @Override
                            public void onSucess(String data)
                            {
                                // The reply is written into the name short field when the callback
                                // runs; an error reply leaves the field as it was.
                                valueUI.setContent(data);
                            }

                            @Override
                            public void onError(String errorMessage)
                            {

                            }
                        }, context);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        valueUI.setContent("");
                    }
                }
            }
        }
    }

    /**
     * 计算BMI值
     */
    private void iidWeightnit()
    {
        // Recomputes BMI from the height and weight siblings on each edit of either one and writes
        // it into the visible BMI sibling.
        ViewGroup parent = (ViewGroup) getParent();
        String height = null;
        String weight = null;
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            View childAt = parent.getChildAt(i);

            if (childAt instanceof ValueUI && childAt.getVisibility() == VISIBLE)
            {
                ValueUI valueUI = (ValueUI) childAt;
                if (valueUI.getMapName().equals("height"))
                {
                    height = valueUI.getContentText();
                }

                if (valueUI.getMapName().equals("weight"))
                {
                    weight = valueUI.getContentText();
                }

                // Missing values become 0 inside the loop, so a BMI field placed before height or
                // weight among the parent's children uses 0 for the value not yet scanned.
                if (TextUtils.isEmpty(height))
                {
                    height = "0";
                }

                if (TextUtils.isEmpty(weight))
                {
                    weight = "0";
                }

                if (valueUI.getMapName().equals("BMI"))
                {
                    try
                    {

                        // Both values must be whole numbers; 170.5 makes parseInt throw and the
                        // BMI field is cleared by the catch.
                        int heightInt = Integer.parseInt(height);
                        int weightInt = Integer.parseInt(weight);

                        // Locale.US symbols keep a dot as the decimal separator, so
                        // Double.parseDouble can read the formatted text back in any device
                        // locale.
                        DecimalFormat formatHeight = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        // Height in centimetres is turned into metres rounded to two decimals: 170
                        // gives 1.70, and weight 65 then gives 65 / 2.89 = 22.49 after the second
                        // rounding.
                        double heightDouble = Double.parseDouble(formatHeight.format(heightInt / 100.0f));
                        //身体质量指数（BMI）=体重（千克）÷身高2（米2）
                        double ibmF = weightInt / (heightDouble * heightDouble);

                        DecimalFormat bmi = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        double ibm = Double.parseDouble(bmi.format(ibmF));
                        Log.i("jsc", "heightInt:" + heightInt + "-afterTextChanged-heightF: " + heightDouble + "-weightInt:" + weightInt + "-ibmF:" + ibm);
                        valueUI.setContent(String.valueOf(ibm));

                    }
                    catch (Exception ex)
                    {
                        valueUI.setContent("");
                    }
                }

            }
        }
    }

    /**
     * 身份证号解析
     *
     * @param s
     */
    private void iidCardInit(Editable s)
    {
        // Parsing runs only when exactly 18 characters are present; at any other length the age,
        // birthday and sex siblings are left untouched.
        if (s.length() == 18)
        {
            String card = s.toString();
            if (InputUtils.validateCard(card))
            {
                //出生日期
                String birthday = card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14);
                //性别
                String sex = IDCardUntil.getGenderByIdCard(card, context);
                //年龄
                String age = IDCardUntil.getAgeByIdCard(card);
                intentBirthday(birthday, sex, age);
            }
            else
            {
                // A card that fails validation clears the age, birthday and sex siblings by
                // passing empty strings.
                intentBirthday("", "", "");
            }
        }
    }

    private ValueUI findViewByMapName(String mapName)
    {
        // Searches the direct children of the parent, and one level into the child layout of each
        // RadioUI child, returning the first map-name match or null.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null)
        {
            for (int i = 0; i < parent.getChildCount(); i++)
            {
                View childAt = parent.getChildAt(i);
                if (childAt instanceof ValueUI)
                {
                    ValueUI valueUI = (ValueUI) childAt;
                    if (valueUI.getMapName().equals(mapName))
                    {
                        return valueUI;
                    }

                    // The nested search runs only when the RadioUI child itself did not match, so
                    // a direct match wins over a nested one.
                    if (childAt instanceof RadioUI)
                    {
                        RadioUI chRadioButtonOnly = (RadioUI) childAt;
                        for (int j = 0; j < chRadioButtonOnly.getChildLinearLayout().getChildCount(); j++)
                        {
                            View childAt1 = chRadioButtonOnly.getChildLinearLayout().getChildAt(j);
                            if (childAt1 instanceof ValueUI)
                            {
                                ValueUI valueUI1 = (ValueUI) childAt1;
                                if (valueUI1.getMapName().equals(mapName))
                                {
                                    return valueUI1;
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过出生日期来获取
     *
     * @param birthday 年 月 日
     */
    private void intentBirthday(String birthday, String sex, String age)
    {

        try
        {
            Log.d("cardTag", "intentBirthday:" + birthday + ",sex:" + sex + ",age:" + age);
            // Only visible ValueUI siblings are written; both age and 年龄 get the age, and any
            // exception, such as a missing parent, is logged and ignored.
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++)
            {
                View childAt = parent.getChildAt(i);
                if (childAt instanceof ValueUI && childAt.getVisibility() == VISIBLE)
                {
                    ValueUI valueUI = (ValueUI) childAt;

                    Log.i("jsc", "intentBirthday-Map: " + valueUI.getMapName());
                    switch (valueUI.getMapName())
                    {
                        case "age":
                        case "年龄":
                            valueUI.setContent(age);
                            break;
                        case "birthday":
                            valueUI.setContent(birthday);
                            break;
                        case "sex":
                            valueUI.setContent(sex);
                            break;
                    }

                }
            }
            Log.i("jsc", "iidCardInit: " + parent.getChildCount());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取编辑框输入的内容
     */
    @Override
    public String getContentText()
    {
        return et_content.getText().toString();
    }

    @Override
    public void setTitle(String strName)
    {
        // No title is set for a required column until after getIsRequired; the result of getString
        // here is not stored.
        if (viewColumn == null)
        {
            getContext().getString(R.string.data_is_null);
        }
        Title = strName;
        //获取是否是必填项
        isRequired = viewColumn.getIsRequired();
        //如果是必填项那么添加符号
        if (isRequired == 1)
        {
            String name=strName;
            // A required title gets a red asterisk: for the title Age the text is Age* and the
            // span covers only index 3 to 4.
            SpannableStringBuilder builder = new SpannableStringBuilder(name + "*");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(redSpan, name.length(), name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(builder);
        }
        else
        {
            tv_title.setText(strName);
        }
    }

    @Override
    public void setContent(String value)
    {
        Log.i("ChEditText", "setContent: " + value);
        String spellName = "";
        //如果姓名等于空，set数据的时候，内部setcontent也填充数据，另外一个姓名缩写实时拼接的也有，那么你就有两个姓名缩写，
        //因此，设置姓名缩写的时候，传进来的可能以前是有数据的，那么就需要记录一下原来的数据
        spellName = et_content.getText().toString();
        et_content.setText(value);
        //每次设置值重新设置小数位保留精度
        int inputType = et_content.getInputType();
        // For types 1 and 2 with a single numeric input type, the value is rounded to accuracy
        // unless it is NA, UK or ND; an empty rounding result keeps the raw value set above.
        if (viewColumn.getColumnType() == 1 || viewColumn
                .getColumnType() == 2)
        {
            if (inputType == InputType.TYPE_NUMBER_FLAG_DECIMAL || inputType == InputType.TYPE_CLASS_NUMBER)
            {
                if (!value.equals("NA") && !value.equals("UK") && !value.equals("ND"))
                {
                    String keepNumberStr = NumberUtils.getKeepNumberStr(context, value.trim(), accuracy);
                    Log.d("editTag", "keepNumberStr:" + keepNumberStr);
                    if (!TextUtils.isEmpty(keepNumberStr))
                    {
                        et_content.setText(keepNumberStr);
                    }
                }

            }
            else
            {
                et_content.setText(value);
            }
        }
        else
        {
            et_content.setText(value);
        }

        // A chip label clears the warning, since range checks do not apply to it; other non-empty
        // values keep whatever warning is shown.
        if (!TextUtils.isEmpty(value))
        {
            et_content.setSelection(et_content.getText().length());
            if (value.equals("NA") || value.equals("UK") || value.equals("ND") || value.equals("UC"))
            {
                setWarnValue(null, false);
            }
        }
        else
        {
            //清除并且为这些编辑框设置单击事件，那么单位这块肯定是也被隐藏的，所以要在这里进行设置
            setWarnValue(null, false);
            //如果此列不存在下拉框的情况下，那么就不进行判断
            if (checkAdpater != null)
            {
                checkAdpater.setAllUnChecked();
            }
        }

        //如果设置了内容值和原来的不一样，那么就进行自动计算
        if (!spellName.equals(et_content.getText().toString()))
        {
            Log.e("自动计算", " setContent");
            calculateCol();

            //进行依赖关联隐藏
            columnShowHide();
        }
    }

    private void setShowUnit(boolean isShowUnit)
    {
        // Called from the chip callback so the unit is hidden while a chip label is the value.
        if (isShowUnit)
        {
            tv_unit.setVisibility(VISIBLE);
        }
        else
        {
            tv_unit.setVisibility(GONE);
        }
    }

    @Override
    public String getTitle()
    {
        return Title;
    }

    //返回ColumnValue数据
    @Override
    public ColumnValue getValue()
    {
        contentStr = et_content.getText().toString();
        Log.d("cheEditTag", "contentStr1:" + contentStr + "---inputKeyStr1:" + inputKeyStr + "---name:" + viewColumn.getColumnName());
        // The picker placeholder is never saved; it is returned as an empty value.
        if (contentStr.equals(getContext().getString(R.string.select)))
        {
            contentStr = "";
        }
        // inputKeyStr is always sent as an empty string from this widget.
        inputKeyStr = "";

        //单位判空，如果没有默认给第一个单位名称
        String unitStr = "";
        // The unit is dropped for NA, UK, ND and UC values and kept for empty or other content.
        if (TextUtils.isEmpty(contentStr) || (
                !contentStr.equals("NA") && !contentStr.equals("UK") && !contentStr.equals("ND") && !contentStr.equals("UC")))
        {
            // tv_unit is checked first, so the column's first unit name is used only when that
            // label does not exist; a label still showing the select placeholder gives an empty
            // unit.
            if (tv_unit != null)
            {
                unitStr = tv_unit.getText().toString();
            }
            else if (null != viewColumn.getUnit() && viewColumn.getUnit().size() > 0)
            {
                unitStr = viewColumn.getUnit().get(0).getUnitName();
            }
            //条目为空就设置空
            if (unitStr.equals(getContext().getString(R.string.select)))
            {
                unitStr = "";
            }
        }


        Log.d("cheEditTag", "contentStr:" + contentStr + "---inputKeyStr:" + inputKeyStr + "---name:" + viewColumn.getColumnName());
        // The last argument is always a new empty list, since this widget holds a single text
        // value and no list values.
        return new ColumnValue(viewColumn.getId(),
                viewColumn.getMapName(),
                viewColumn.getEnName(),
                viewColumn.getColumnInputType(),
                contentStr,
                inputKeyStr,
                unitStr, new ArrayList<String>());
    }

    public boolean isWarnMaxMinValue()
    {
        // Returns true only while the warning text is shown and at least one range bound is set to
        // something other than -1; && binds tighter than ||, so each bound is tested on its own.
        if (tv_warnValueFont.getVisibility() == VISIBLE)
        {
            String maxValue = viewColumn.getMaxValue();
            String minValue = viewColumn.getMinValue();
            if (!TextUtils.isEmpty(maxValue) && !maxValue.equals("-1") || !TextUtils.isEmpty(minValue) && !minValue.equals("-1"))
            {
                return true;
            }
        }
        return false;
    }


    //返回Column数据
    @Override
    public ViewColumn getColumn()
    {
        return viewColumn;
    }

    @Override
    public Boolean isGetList()
    {
        return false;
    }

    @Override
    public String getMatchId()
    {
        return viewColumn.getId();
    }

    @Override
    public String getCureId()
    {
        // Returns the column's show value, not anything typed into the box.
        return viewColumn.getValueForShow();
    }

    @Override
    public String getParentColumnId()
    {
        return viewColumn.getParentColumnId();
    }

    @Override
    public void setValue(ColumnValue value)
    {
        Log.i("jsc", "Edit-setValue: " + value.getFieldName() + " : " + value.getInputValue());

        // The stored text is written directly, so no rounding, calculation or dependent show/hide
        // runs, unlike setContent; the watcher still sees the change.
        et_content.setText(value.getInputValue());
        if (!TextUtils.isEmpty(value.getCurrentUnit()) && tv_unit != null)
        {
            tv_unit.setText(value.getCurrentUnit());
        }


        //显示 NAUKND
        if (ucStringList.size() > 0)
        {
            checkAdpater.setData(ucStringList, ucStringList.indexOf(et_content.getText().toString()));
        }
        else
        {
            rv_group.setVisibility(GONE);
            iv_pull.setVisibility(GONE);
        }

        // When the stored value is one of the chip labels the chip row opens, and isPull_flag is
        // set so the next pull tap closes it.
        if (ucStringList.contains(value.getInputValue()))
        {
            rv_group.setVisibility(VISIBLE);
            isPull_flag = false;
        }

    }

    @Override
    public String getText()
    {
        return et_content.getText().toString();
    }

    @Override
    public void setChildColor()
    {
        // Only the row container is recoloured, so the edit box keeps its own background.
        rl_parent.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    @Override
    public void setParentColor()
    {
        rl_parent.setBackgroundColor(getResources().getColor(R.color.parent_background));
    }

    @Override
    public Boolean isType()
    {
        // An empty box always passes; name columns use the name validator, chip labels always
        // pass, and anything else is checked against the column type.
        Boolean flag = true;
        boolean empty = TextUtils.isEmpty(et_content.getText().toString());
        if (!empty)
        {

            if (viewColumn.getMapName().equals("name"))
            {
                return InputUtils.validaName(et_content.getText().toString().trim());
            }

            else if (ucStringList.contains(et_content.getText().toString()))
            {
                return true;
            }
            else
            {
                flag = Constant.identifyColumnType(viewColumn.getColumnType(), et_content.getText().toString());
            }
        }
        return flag;
    }

    @Override
    public String getTypeName()
    {
        return Constant.getTypeTitle(viewColumn.getColumnType(), context);
    }

    @Override
    public Map<Boolean, String> isRational()
    {
        String maxValue = viewColumn.getMaxValue();
        String minValue = viewColumn.getMinValue();
        Map<Boolean, String> mapCheckFlag = new HashMap<>();

        // With no bounds, or with bounds that valueIsNotEmpty rejects, the value is always
        // reported as rational with an empty message.
        if (TextUtils.isEmpty(viewColumn.getMaxValue()) && TextUtils.isEmpty(viewColumn.getMinValue()))
        {
            mapCheckFlag.put(true, "");
            return mapCheckFlag;
        }
        if (!valueIsNotEmpty(minValue) && !valueIsNotEmpty(maxValue))
        {
            mapCheckFlag.put(true, "");
            return mapCheckFlag;
        }
        String content = et_content.getText().toString();
        // Non-numeric text passes the range check, so letters or chip labels never raise a range
        // error here.
        boolean aBoolean = InputUtils.validaIntegerAnd(content);
        if (aBoolean)
        {
            double contentValue = Double.parseDouble(content);
            // A max of 100 with content 120 returns false with the above-range message; the max is
            // tested before the min, so only one message is returned.
            if (maxValue != null && valueIsNotEmpty(maxValue))
            {
                double maxV = Double.parseDouble(maxValue);
                if (contentValue > maxV)
                {
                    mapCheckFlag.put(false, getTitle() + getContext().getString(R.string.big_than_reasonable_value));
                    return mapCheckFlag;
                }
            }
            if (minValue != null && valueIsNotEmpty(minValue))
            {
                double minV = Double.parseDouble(minValue);
                if (contentValue < minV)
                {
                    mapCheckFlag.put(false, getTitle() + getContext().getString(R.string.small_than_reasonable_value));
                    return mapCheckFlag;
                }
            }

        }
        else
        {
            mapCheckFlag.put(true, "");
        }
        // A number inside both bounds leaves the map empty, with no true entry.
        return mapCheckFlag;
    }

    public Map<Boolean, String> checkValue()
    {
        // The range result has at most one entry; its key decides the flag, and an empty map
        // counts as true.
        Map<Boolean, String> map = isRational();
        Iterator<Map.Entry<Boolean, String>> it = map.entrySet().iterator();
        boolean flag = true;
        while (it.hasNext())
        {
            Map.Entry<Boolean, String> entry = it.next();
            flag = entry.getKey();
        }
        Map<Boolean, String> mapCheckFlag = new HashMap<>();

        // A failed check returns one false entry with the beyond-range message, while a passing
        // value returns an empty map.
        if (!flag)
        {
            mapCheckFlag.put(false, getTitle() + context.getString(R.string.beyond_the_reasonable_value));
        }
        return mapCheckFlag;
    }

    @Override
    public String getMapName()
    {
        return viewColumn.getMapName();
    }
}
