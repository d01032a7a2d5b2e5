/*
 * Implements a multi-choice form field. Tapping the row opens a CheckTool dialog over the column's
 * options. On confirm, the checked options are stored as two comma-separated strings: SelectValue
 * holds option values and InputKey holds option labels, while the row shows the labels. An option
 * flagged as "other" gets a trailing '#' in both strings and reveals a free-text box; getValue
 * splices the typed text in after that marker. setData builds views for the hidden child columns
 * under ll_child_content, updateChild shows each one only when its valueForShow equals a selected
 * value, and setView must run before setData so those child views receive the listener.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.BasicColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.columnentity.Unit;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.impl.UIModeImpl;
import com.chen.parsecolumnlibrary.interfaces.CheckUI;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.interfaces.RadioUI;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.mode.UIMode;
import com.chen.parsecolumnlibrary.tools.CheckTool;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/*
* 多选
* */
public class ChCheckBox extends BaseView implements View.OnClickListener, CheckTool.OnConfirm, CheckUI, RadioUI {

    /**
     * Log tag for this class.
     */
    public static String TAG  = "ChCheckBox";
    private TextView tv_title;
    /**
     * 显示多选的内容.
     */
    private TextView tv_content;
    /**
     * Tappable row; its click listener, set in initEvent, opens the selection dialog.
     */
    private LinearLayout ll_item;
    /**
     * Container for the child views built from hidden columns; updateChild, hiddeAllChilds,
     * getValueColum and setChildValue all walk its direct children.
     */
    private LinearLayout ll_child_content;
    /**
     * Created on the first click and reused afterwards, so the dialog keeps its option list and
     * title across opens.
     */
    CheckTool checkTool;
    /**
     * Hidden child columns taken from the ViewColumn in setData; updateChild only touches children
     * whose tag is in this list.
     */
    private List<ViewColumn> hilldViewColumns;
    private Activity context = null;
    /**
     * Label string with the other entry's typed text removed, as built in setValue and
     * onConfirmOk; inputKeyStrText2 is the same without its trailing comma and is what the row
     * shows when an other option is checked.
     */
    private String inputKeyStrText = "";
    private String inputKeyStrText2 = "";
    private String optionSelectValue;
    /**
     * True while an option flagged as other is selected; read by isOther, getValue and checkOther.
     */
    private boolean isOhter = false;
    private TextView tv_other_title;
    private EditText et_other_content;
    /**
     * Comma-separated option values of the current selection, e.g. "1,3#,2"; returned by
     * getRadioValue and written into the value built by getValue.
     */
    String SelectValue = "";
    private LinearLayout ll_et_content;
    /**
     * Plain title as passed to setTitle, without the red required marker; returned by getTitle.
     */
    private String title = "";


    private TextView tv_warning;
    private TextView tv_warn_tv;

    public ChCheckBox(Activity context) {
        this(context, null);
    }

    public ChCheckBox(Activity context, AttributeSet attrs) {
        this(context, null, 0);
    }

    /**
     * Inflates the shared layout into this view, starts with the warning texts and the other-input
     * box hidden, and wires the row click.
     */
    public ChCheckBox(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_chradiobutton, this);
        tv_content = mRootView.findViewById(R.id.tv_content);
        ll_et_content = mRootView.findViewById(R.id.ll_et_content);
        tv_other_title = mRootView.findViewById(R.id.tv_other_title);
        tv_title = mRootView.findViewById(R.id.tv_title);
        ll_item = mRootView.findViewById(R.id.ll_item);
        et_other_content = mRootView.findViewById(R.id.et_other_content);
        ll_child_content = mRootView.findViewById(R.id.ll_child_content);
        tv_warning = mRootView.findViewById(R.id.tv_warning);
        tv_warn_tv = mRootView.findViewById(R.id.tv_warn_tv);

        tv_warning.setVisibility(GONE);
        tv_warn_tv.setVisibility(GONE);
        ll_et_content.setVisibility(GONE);
        initEvent();
    }

    /**
     * Stores the listener only; createLayout reads it, so it must be set before setData for the
     * child views to receive it.
     */
    @Override
    public void setView(PaserKernelOnLinsener paserKernelOnLinsener) {
        this.paserKernelOnLinsener = paserKernelOnLinsener;
    }

    private void initEvent() {
        ll_item.setOnClickListener(this);
    }

    /**
     * Last option passed through showIsOtherView, which only onConfirmOk calls for a checked
     * option.
     */
    private Option option;

    /**
     * A read-only column only shows a toast. Otherwise the dialog is built once in mode 2 with
     * this column's options, and on every click, not only on creation, it is handed the row's
     * current text, because the same instance is reused.
     */
    @Override
    public void onClick(View v) {
        if (viewColumn != null && viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
            ToastUntil.show(context, viewColumn.getColumnName() + context.getString(R.string.only_read));
            return;
        }
        if (checkTool == null) {
            checkTool = new CheckTool(context, viewColumn.getOption());
            checkTool.setCheckMode(2);
            checkTool.setOnConfirm(this);

            String columnName = viewColumn.getColumnName();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(String.format(getContext().getString(R.string.format_allow_multy), columnName));
            // The grey span covers five characters starting one past the column name's length;
            // offsets count from the start of the formatted string, so they line up with text
            // after the name only when the format places the name first, and setSpan throws if
            // that string is shorter than columnName.length() + 6.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#AAAAAA")), columnName.length() + 1, columnName.length() + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            checkTool.setTitle(spannableStringBuilder);
        }
        String titleDate = tv_content.getText().toString();
        Log.d("checkToolTag", "s:" + titleDate);
        checkTool.setTitleDate(titleDate);
        checkTool.show();
    }

    private int isRequired = 0;

    /**
     * 设置数据.
     */
    @Override
    public void setData(ViewColumn viewColumn) {
        // Stores the column and its required flag, then appends an NA, ND or UK option for each
        // flag equal to 1, keeps the hidden columns and builds their views. The extra options
        // carry an empty select value and isNull 1. They are added to the list returned by
        // getOption, so calling setData again with the same column object adds them again.
        this.viewColumn = viewColumn;
        isRequired = viewColumn.getIsRequired();

        if (this.viewColumn.getNa() == 1) {
            Option option = new Option();
            option.setSelectData("NA");
            option.setSelectValue("");
            option.setIsNull(1);
            viewColumn.getOption().add(option);
        }
        if (this.viewColumn.getNd() == 1) {
            Option option = new Option();
            option.setSelectData("ND");
            option.setSelectValue("");
            option.setIsNull(1);
            viewColumn.getOption().add(option);
        }
        if (this.viewColumn.getUk() == 1) {
            Option option = new Option();
            option.setSelectData("UK");
            option.setSelectValue("");
            option.setIsNull(1);
            viewColumn.getOption().add(option);
        }

        hilldViewColumns = this.viewColumn.getHiddenColumn();
        Log.e("hilldViewColumns", "" + hilldViewColumns);
        createLayout();
    }


    /**
     * 只保留与当前选项值对应的隐藏列
     */
    public void fileter(List<ViewColumn> hilldViewColumns) {
        // Keeps only the hidden columns whose valueForShow equals the select value of the option
        // field; with that value "3", columns for "3" stay and those for "1" or empty are dropped.
        // It reads option, so showIsOtherView must have run first.
        List<ViewColumn> viewColumns = new ArrayList<>();
        ViewColumn viewColumn;
        for (int i = 0; i < hilldViewColumns.size(); i++) {
            viewColumn = hilldViewColumns.get(i);
            if (viewColumn.getValueForShow().equals(option.getSelectValue())) {
                viewColumns.add(viewColumn);
            }
        }
        this.hilldViewColumns = viewColumns;
        Log.i(TAG, "fileter-hilldViewColumns.size(): " + this.hilldViewColumns.size());
    }

    /**
     * When the field is required, appends a red '*' whose span covers only the character after the
     * title; for "Color" the span runs from index 5 to 6.
     */
    @Override
    public void setTitle(String Title) {
        if (viewColumn == null) {
            getContext().getString(R.string.data_is_null);
        }
        Log.i(TAG, "setTitle-isRequired: " + isRequired);
        if (isRequired == 1) {
            SpannableStringBuilder spanStr = new SpannableStringBuilder(Title + "*");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
            spanStr.setSpan(span, Title.length(), Title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(spanStr);
        } else {
            tv_title.setText(Title);
        }
        this.title = Title;
    }

    /**
     * Returns the row's current text, such as the joined labels or the placeholder string.
     */
    @Override
    public String getContentText() {
        return tv_content.getText().toString();
    }

    private UIModeImpl uiMode;

    /**
     * 创建子布局.
     */
    private void createLayout() {
        // Builds child views only when there are hidden columns, passing the listener current at
        // this moment; with none, ll_child_content stays empty and the child-walking methods do
        // nothing.
        Log.e("chPhotoWidget1", "chPhotoWidget1" + paserKernelOnLinsener);

        if (hilldViewColumns != null && !hilldViewColumns.isEmpty()) {
            uiMode = new UIModeImpl();
            uiMode.setPaserKernelOnLinsener(paserKernelOnLinsener);
            uiMode.createView(context, hilldViewColumns, ll_child_content, false,"");
        }
    }

    /**
     * Normalizes SelectValue and InputKey, merges the other text in, and returns them with the
     * first unit name and the flattened child values. It writes back the fields it normalizes, so
     * each call changes SelectValue and InputKey; checkOther calls it too.
     */
    @Override
    public ColumnValue getValue() {
        // Drops one trailing comma from the label string.
        if (InputKey.endsWith(",")) {
            InputKey = InputKey.substring(0, InputKey.lastIndexOf(","));
        }
        String s = tv_content.getText().toString();
        // The placeholder text counts as no selection.
        if (tv_content.getText().toString().equals(getContext().getString(R.string.select))) {
            s = "";
        }
        // With no shown text SelectValue is cleared; otherwise setInpuValue replaces it only when
        // the whole text equals one option label, so a multi-label text like "A,B" leaves the
        // confirmed values untouched.
        if (TextUtils.isEmpty(s) || SelectValue.equals(getContext().getString(R.string.select))) {//如果输入是空的
            SelectValue = "";
        } else {
            setInpuValue(s);
        }


        // A lone NA, ND, UK or UC label is sent as its own value, since the NA, ND and UK options
        // added in setData have an empty select value; for "NA", setInpuValue first sets
        // SelectValue to "" and this branch then sets it to "NA".
        if (s.equals("NA")) {
            SelectValue = s;
        } else if (s.equals("ND")) {
            SelectValue = s;
        } else if (s.equals("UK")) {
            SelectValue = s;
        } else if (s.equals("UC")) {
            SelectValue = s;
        }
        // Puts the free text typed for the "other" option after the '#' marker of the other entry,
        // replacing any text already there, so repeated calls do not pile up. For example,
        // "1,3#,2" becomes "1,3#note,2", and a second call gives the same. With no marker, the
        // text is appended to the end.
        if (isOther()) {
            SelectValue = withOther(SelectValue);
            // The key is marked the same way; when it holds no '#' marker, the shown text is
            // used.
            InputKey = withOther(InputKey.contains("#") ? InputKey : s);
            Log.d("SelectTag", "SelectValue:" + SelectValue);
            Log.d("SelectTag", "InputKey:" + InputKey);
        }
        //这个控件的值又子控件的值合并
        List<ColumnValue> valueColum = getValueColum(new UIMode.OnNullListener() {
            // Every callback here returns false and ignores its arguments, so empty or malformed
            // child values met during collection are not reported from getValue.
            @Override
            public boolean setOnNull(String filedName, String keyStr, String inputValue, String imgString, String s, int fieldInputType) {
                return false;
            }

            @Override
            public boolean setOnNullTable(int status, String key, String inputValue, String reference, String imgString, String fildName) {
                return false;
            }

            @Override
            public boolean setOnNullOther(String s, String s1) {
                return false;
            }
        });
        // The unit is the name of the first Unit when the list is non-empty, else an empty string;
        // the empty child list passed here is replaced right after by the collected child values.
        BasicColumnValue basicColumnValue = new BasicColumnValue(viewColumn.getId(),
                viewColumn.getMapName(),
                viewColumn.getEnName(),
                viewColumn.getColumnInputType(),
                SelectValue, InputKey,
                viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0 ?
                        ((Unit) viewColumn.getUnit().get(0)).getUnitName() : "", new ArrayList<ColumnValue>());

        basicColumnValue.setColumnValueList(valueColum);
        return basicColumnValue;
    }

    /**
     * Walks the direct children of ll_child_content in order and returns one flat list of their
     * values. Each child runs in its own try block, so a child whose value fails to build is
     * skipped after its stack trace is printed, and the others still report.
     */
    public List<ColumnValue> getValueColum(UIMode.OnNullListener onNullListener) {
        List<ColumnValue> columnValueList = new ArrayList<>();
        Log.d(TAG, "get（多层：子层）-getItemColumuValueSize(): " + ll_child_content.getChildCount());
        for (int i = 0; i < ll_child_content.getChildCount(); i++) {
            try {
                View vie = ll_child_content.getChildAt(i);
                if (vie instanceof ValueUI) {
                    Log.d(TAG, "如果view是隐藏的");
                    // A BaseView that reports it should not return a value is left out entirely.
                    if (vie instanceof BaseView) {
                        BaseView baseView = (BaseView) vie;
                        if (baseView.shouldReturnValue() == false) {
                            continue;
                        }
                    }

                    // Visibility decides whether input data is copied; a hidden child still
                    // contributes an entry with its id, names, type and unit, but no input.
                    boolean isVisible = vie.getVisibility() == VISIBLE;
                    Log.d(TAG, "isVisible：" + isVisible);
                    ValueUI valueUI = (ValueUI) vie;
                    ColumnValue o = valueUI.getValue();
                    Log.i("jsc", "get （多层：子层）名称: " + valueUI.getTitle());

                    // A BasicColumnValue comes from a nested field; it is flattened into a copy of
                    // itself followed by copies of each entry in its own child list, none carrying
                    // a child list, and all gated on this child's visibility.
                    if (o instanceof BasicColumnValue) {
                        BasicColumnValue basicColumnValue = (BasicColumnValue) o;
                        ColumnValue columnValue = new ColumnValue();

                        columnValue.setCurrentUnit(o.getCurrentUnit());
                        columnValue.setEnName(o.getEnName());
                        columnValue.setFieldID(o.getFieldID());
                        columnValue.setFieldName(o.getFieldName());
                        columnValue.setFieldInputType(o.getFieldInputType());
                        if(isVisible){
                            columnValue.setInputTableValue(o.getInputTableValue());
                            columnValue.setInputKey(o.getInputKey());
                            columnValue.setInputValue(o.getInputValue());
                            columnValue.setInputImg(o.getInputImg());
                        }
                        columnValueList.add(columnValue);
                        List<ColumnValue> columnValueList1 = basicColumnValue.getColumnValueList();
                        Log.i(TAG, "多层中多层的子项getValueColum: " + columnValueList1.size());
                        for (int j = 0; j < columnValueList1.size(); j++) {
                            ColumnValue columnValue1 = columnValueList1.get(j);
                            ColumnValue columnValue2 = new ColumnValue();

                            columnValue2.setCurrentUnit(columnValue1.getCurrentUnit());
                            columnValue2.setEnName(columnValue1.getEnName());
                            columnValue2.setFieldID(columnValue1.getFieldID());
                            columnValue2.setFieldName(columnValue1.getFieldName());
                            columnValue2.setFieldInputType(columnValue1.getFieldInputType());
                            if(isVisible){
                                columnValue2.setInputTableValue(columnValue1.getInputTableValue());
                                columnValue2.setInputKey(columnValue1.getInputKey());
                                columnValue2.setInputValue(columnValue1.getInputValue());
                                columnValue2.setInputImg(columnValue1.getInputImg());
                            }
                            columnValueList.add(columnValue2);
                        }
                    } else {
                        // A required visible child with empty input, or one failing its type
                        // check, is passed to onNullListener, which may record it; collection
                        // continues either way.
                        if (valueUI.isNeedFul() && vie.getVisibility() == View.VISIBLE && TextUtils.isEmpty(o.getInputValue().toString())) {
                            onNullListener.setOnNull(o.getFieldName(), o.getInputKey(), o.getInputValue(), o.getInputImg(), valueUI.getTitle() + getContext().getString(R.string.can_not_null), valueUI.getFieldInputType());
                        }
                        if (!valueUI.isType()) {
                            onNullListener.setOnNull(o.getFieldName(), o.getInputKey(), o.getInputValue(), o.getInputImg(), valueUI.getTitle() + getContext().getString(R.string.fill_format_error) + valueUI.getTypeName(), valueUI.getFieldInputType());
                        }
                        if (valueUI != null) {
                            Log.i("jsc", "getLayoutValueName: " + valueUI.getTitle());
                            // For an other-selected radio, a new entry replaces o: the key joins
                            // the child's title with the typed text and the value joins the
                            // child's input key with it, both with '#'. This class implements both
                            // RadioUI and CheckUI, so a view of both kinds with other active is
                            // handled here and never reaches the CheckUI branch.
                            if (vie instanceof RadioUI) {
                                //获取隐藏在父控件下面的“其他”值
                                if (((RadioUI) vie).isOther()) {
                                    ((RadioUI) vie).getOther();
                                    ColumnValue columnValue1 = new ColumnValue();
                                    columnValue1.setEnName(o.getEnName());
                                    columnValue1.setFieldName(o.getFieldName());
                                    if(isVisible){
                                        columnValue1.setInputKey(valueUI.getTitle() + "#" + ((RadioUI) vie).getOther());
                                        columnValue1.setInputValue(o.getInputKey() + "#" + ((RadioUI) vie).getOther());
                                        columnValue1.setInputTableValue(o.getInputTableValue());
                                        columnValue1.setInputImg(o.getInputImg());
                                    }
                                    columnValue1.setFieldID(o.getFieldID());
                                    columnValue1.setCurrentUnit(o.getCurrentUnit());
                                    columnValue1.setFieldInputType(o.getFieldInputType());
                                    columnValueList.add(columnValue1);
                                    continue;
                                }else {
                                    //如果子控件隐藏，就直接返回空字符串
                                    if (!isVisible) {
                                        // A hidden radio without other keeps its entry, but its
                                        // inputs are blanked on the returned object itself.
                                        o.setInputKey("");
                                        o.setInputValue("");
                                        o.setInputTableValue(new ArrayList<>());
                                        o.setInputImg("");
                                    }
                                }
                            }
                            if (vie instanceof CheckUI) {
                                //获取隐藏在父控件下面的“其他”值
                                if (((CheckUI) vie).isOther()) {
                                    ColumnValue columnValue1 = new ColumnValue();
                                    columnValue1.setEnName(o.getEnName());
                                    columnValue1.setFieldName(o.getFieldName());
                                    if(isVisible){
                                        // For an other-selected check view, the typed text is
                                        // appended directly to its key and value, with no
                                        // separator added here.
                                        columnValue1.setInputKey(o.getInputKey() + ((CheckUI) vie).getOther());
                                        columnValue1.setInputValue(o.getInputValue() + ((CheckUI) vie).getOther());
                                        columnValue1.setInputTableValue(o.getInputTableValue());
                                        columnValue1.setInputImg(o.getInputImg());
                                    }
                                    columnValue1.setFieldID(o.getFieldID());
                                    columnValue1.setCurrentUnit(o.getCurrentUnit());
                                    columnValue1.setFieldInputType(o.getFieldInputType());
                                    columnValueList.add(columnValue1);
                                    continue;
                                }else {
                                    //如果子控件隐藏，就直接返回空字符串
                                    if (!isVisible) {
                                        o.setInputKey("");
                                        o.setInputValue("");
                                        o.setInputTableValue(new ArrayList<>());
                                        o.setInputImg("");
                                    }
                                }
                            }
                            // Reached for plain views and for radio or check views without other;
                            // o is added as returned, possibly blanked above.
                            columnValueList.add(o);
                        }
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return columnValueList;
    }


    /**
     * Sets SelectValue to the select value of the option whose label equals s exactly; if several
     * match the last wins, and with no match SelectValue stays as it was.
     */
    private void setInpuValue(String s) {
        List<Option> options = viewColumn.getOption();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getSelectData().equals(s)) {
                SelectValue = options.get(i).getSelectValue();
            }
        }
    }

    /**
     * Every '#' segment up to the next comma is replaced, and quoteReplacement keeps a '$' or '\'
     * in the typed text literal instead of being read as a group reference.
     */
    private String withOther(String str) {
        if (str.contains("#")) {
            return str.replaceAll("#[^,]*", Matcher.quoteReplacement("#" + getOther()));
        }
        return str + "#" + getOther();
    }


    /**
     * Comma-separated option labels of the current selection, with '#' after the other label, e.g.
     * "A,Other#,B"; returned by getOtherValue.
     */
    String InputKey = "";


    @Override
    public Boolean isGetList() {
        return false;
    }

    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Any isRequired value other than 0 counts as required.
     */
    @Override
    public Boolean isNeedFul() {
        if (isRequired == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void setNeedFul(boolean b) {
        if (b) {
            isRequired = 1;
        } else {
            isRequired = 0;
        }
    }

    /**
     * Marks this field as a child row by giving the tappable row the child background colour.
     */
    @Override
    public void setChildColor() {
        ll_item.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    @Override
    public Boolean isType() {
        return true;
    }

    /**
     * Always reports the value as reasonable, with an empty message under the key true.
     */
    @Override
    public Map<Boolean, String> isRational() {
        Map<Boolean, String> map = new HashMap<>();
        map.put(true, "");
        return map;
    }

    @Override
    public String getMapName() {
        return viewColumn.getMapName();
    }


    /**
     * description 合并其他，将其他字段放在最后
     */
    private static String processingOther(String str) {
        // Moves each element holding '#' to the last position by swapping it with the current last
        // element, so the order of the others can change. For "A#x,B,C", index 0 swaps with index
        // 2 giving "C,B,A#x", and at index 2 "A#x" swaps with itself. Strings without '#' return
        // unchanged.
        if (str.contains("#")) {
            String[] split = str.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (s.contains("#")) {
                    //有其他就放在最后
                    split[i] = split[split.length - 1];
                    split[split.length - 1] = s;
                }
            }
            String result = "";
            for (String s : split) {
                result += s + ",";
            }
            str = result.substring(0, result.lastIndexOf(","));
        }
        return str;
    }

    @Override
    public void setValue(ColumnValue value) {
        // Restores a saved answer: labels go to the row, values to SelectValue, other text to the
        // input box, and children are then shown or hidden to match. Traced with key
        // "Other#note,B" and value "9#note,2": both are reordered to "B,Other#note" and
        // "2,9#note", the box shows "note", the row shows "B,Other", InputKey becomes "B,Other#"
        // and SelectValue becomes "2,9".
        Log.i("LXL2", "setValue: " + value.toString());
        this.columnValue = value;
        String inputValueStr = value.getInputKey();
        String inputValueStr2 = value.getInputValue();

        inputValueStr = processingOther(inputValueStr);
        inputValueStr2 = processingOther(inputValueStr2);

        Log.i(TAG, "columnValue: " + value.toString());
        Log.i(TAG, "Radio-setValue: " + inputValueStr);
        Log.i(TAG, "setValue-getInputValue: " + inputValueStr2);

        // Values before the first '#', e.g. "2,9" from "2,9#note"; used below as SelectValue when
        // non-empty.
        String inputValueStr2other = "";
        if (inputValueStr2.contains("#")) {
            inputValueStr2other = inputValueStr2.substring(0, inputValueStr2.indexOf("#"));
        }

        String inputKeyStr2 = "";
        // For each label holding '#', the part before it names the other option and the part after
        // is the typed text; setOther also overwrites the row text, which is set again below.
        if (inputValueStr.contains("#")) {
            isOhter = true;
            String[] split = inputValueStr.split(",");
            for (String s : split) {
                if (s.contains("#")) {
                    setOther(s.substring(0, s.indexOf("#")));
                    showOther(true);
                    et_other_content.setText(s.substring(s.indexOf("#") + 1, s.length()));
                }
            }
            // A comma is appended so the search for the comma after '#' always finds one, even
            // when the other entry is last.
            inputValueStr += ",";
            // text is the other segment from '#' up to that comma, e.g. "#note"; removing it turns
            // "B,Other#note," into "B,Other,".
            String text = inputValueStr.substring(inputValueStr.indexOf("#"), inputValueStr.indexOf(",", inputValueStr.indexOf("#")));
            // Keeps everything up to and including the first '#'; processingOther has already
            // moved the other entry to the end, so no labels follow it.
            inputKeyStr2 = inputValueStr.substring(0, inputValueStr.indexOf("#") + 1);

            Log.i(TAG, "setValue: " + text + "-inputKeyStr2:" + inputKeyStr2);
            inputValueStr = inputValueStr.replace(text, "");
            inputKeyStrText = inputValueStr;
            inputValueStr = inputValueStr.substring(0, inputValueStr.lastIndexOf(","));
            tv_content.setText(inputValueStr);
        } else {
            tv_content.setText(inputValueStr);
        }

        if (TextUtils.isEmpty(value.getInputKey()) && !TextUtils.isEmpty(value.getInputValue())) {//处理另一种传值情况
            String[] inpuVaArra = value.getInputValue().split(",");
            String inputText = "";
            List<Option> option = viewColumn.getOption();
            for (int i = 0; i < option.size(); i++) {
                for (String inpuVaArr : inpuVaArra) {
                    if (option.get(i).getSelectValue().equals(inpuVaArr)) {
                        inputText += option.get(i).getSelectData() + ",";
                    }
                }
            }
            setContent(removePattern(inputText, ","));
        }
        if (inputValueStr2.equals("NA")) {
            setContent("NA");
        } else if (inputValueStr2.equals("ND")) {
            setContent("ND");
        } else if (inputValueStr2.equals("UK")) {
            setContent("UK");
        } else if (inputValueStr2.equals("UC")) {
            setContent("UC");
        }

        // InputKey starts as the shown labels and SelectValue as the raw saved value; both are
        // replaced below by their '#'-marked forms when the saved key held an other entry.
        tv_content.setTextColor(getResources().getColor(R.color.select));
        InputKey = tv_content.getText().toString();
        SelectValue = value.getInputValue();

        if (!TextUtils.isEmpty(inputKeyStr2)) {
            InputKey = inputKeyStr2;
        }
        if (!TextUtils.isEmpty(inputValueStr2other)) {
            SelectValue = inputValueStr2other;
        }
        Log.i(TAG, "end-InputKey: " + inputKeyStr2 + "-inputValueStr2:" + inputValueStr2other);
        // With a non-empty value, children are matched against its split parts; an empty value
        // leaves children as they are.
        if (SelectValue.length() > 0) {
            updateChild("", SelectValue.split(","));
        }
    }

    /**
     * Rebuilds the selection from the dialog's map of option index to checked flag, iterated in
     * insertion order. With options A/1, Other/3 (flagged other) and B/2 all checked, SelectValue
     * becomes "1,3#,2", InputKey "A,Other#,B" and the row "A,Other,B", with the other box shown.
     * It then updates children, closes the dialog and calls columnShowHide.
     */
    @Override
    public void onConfirmOk(LinkedHashMap<Integer, Boolean> saveMap) {
        Log.i(TAG, "onConfirmOk: ");
        // Cleared first so the scan decides afresh; showIsOtherView runs for checked options only
        // until one sets it, so once an other option is found, later options cannot hide the box
        // and option keeps pointing at it.
        isOhter = false;
        Iterator entries = saveMap.entrySet().iterator();
        boolean boRatio = false;

        String inputValueStr = "";
        String inputKeyStr = "";
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            Integer key = (Integer) entry.getKey();
            Boolean val = (Boolean) entry.getValue();
            if (val) {
                // key indexes the column's option list, which includes the NA, ND and UK options
                // added in setData.
                Option option = viewColumn.getOption().get(key);
                Log.e("getIsOther", "" + option.getIsOther());
                // An other option gets '#' before its comma in both strings, marking where the
                // typed text will go.
                if (option.getIsOther() == 1) {
                    inputValueStr += option.getSelectValue() + "#,";
                    inputKeyStr += option.getSelectData() + "#,";
                } else {
                    inputValueStr += option.getSelectValue() + ",";
                    inputKeyStr += option.getSelectData() + ",";
                }
                if (isOhter == false) {
                    showIsOtherView(key);
                }
            }
        }

        // Also covers the case with nothing checked, when showIsOtherView never ran and the box
        // could still be open from before.
        if (!isOhter) {
            isOhter = false;
            showOther(false);
        }

        Log.e(TAG, "onConfirmOk-selectValue1: " + inputValueStr + "--selectData:" + inputKeyStr);
        if (!TextUtils.isEmpty(inputValueStr)) {

            if (inputKeyStr.contains("#")) {
                // Removes every occurrence of the segment from the first '#' to the next comma;
                // right after a confirm that segment is just "#", so all '#' marks disappear from
                // the shown text.
                inputKeyStrText = inputKeyStr.replace(inputKeyStr.substring(inputKeyStr.indexOf("#"), inputKeyStr.indexOf(",", inputKeyStr.indexOf("#"))), "");
                inputKeyStrText2 = inputKeyStrText.substring(0, inputKeyStrText.lastIndexOf(","));
                boRatio = true;
            } else {
                boRatio = false;
            }
            // Both strings drop their trailing comma; InputKey keeps the '#' mark, while the row
            // shows the unmarked labels when an other option is checked.
            SelectValue = inputValueStr.substring(0, inputValueStr.lastIndexOf(","));
            String text = inputKeyStr.substring(0, inputKeyStr.lastIndexOf(","));
            InputKey = text;
            tv_content.setText(text);
            if (boRatio) {
                tv_content.setText(inputKeyStrText2);
            }
            tv_content.setTextColor(getResources().getColor(R.color.select));
        } else {
            // Nothing checked: both strings are cleared and the row shows the placeholder in the
            // no-select colour.
            SelectValue = "";
            InputKey = "";
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));

        }

        // Splitting an empty SelectValue yields one empty element, so every child with a non-empty
        // valueForShow is hidden. updateChild decides visibility from split alone and only logs s,
        // so each pass repeats the same result.
        String[] split = SelectValue.split(",");
        Log.e("values22", "" + split);
        for (String s : split) {

            updateChild(s, split);
        }

        Log.i(TAG, "onConfirmOk-SelectValue: " + SelectValue + "--InputKey:" + InputKey);

        // The dialog is dismissed only after the fields and children are updated.
        checkTool.Checkdismiss();
        columnShowHide();
    }

    /**
     * 根据选中的值显示或隐藏子控件
     */
    public void updateChild(String s, String[] split) {

        // Shows each tagged hidden-column child whose non-empty valueForShow equals any element of
        // split; otherwise hides it along with its own hidden columns and clears its content. With
        // split ["1","2"], a child for "2" is shown and one for "3" hidden. Children without a
        // tag, outside the list, or with an empty valueForShow are left unchanged.
        ViewGroup parent = getChildLinearLayout();
        for (int i = 0; i < parent.getChildCount(); i++) {
            ViewColumn tag = (ViewColumn) parent.getChildAt(i).getTag();
            View contentItemView = parent.getChildAt(i);
            // With no hidden columns there is nothing to match, so the method returns at the first
            // child.
            if (hilldViewColumns == null) {
                return;
            }
            if (tag != null && hilldViewColumns.contains(tag)) {
                ViewColumn vc = tag;
                String valueForShow = vc.getValueForShow();
                Log.i(TAG, "ViewColumn-ValueForShow:" + valueForShow + "------Option对应的值：" + s);
                if (!TextUtils.isEmpty(valueForShow)) {
                    boolean b = useLoop(split, valueForShow);

                    //判断是否隐藏
                    if (b) {
                        Log.i("jsc12", "显示: " + vc.getColumnName() + "--ColumnInputType:" + vc.getColumnInputType());

                        // Only value views are made visible; any other tagged view is left as it
                        // is.
                        if (contentItemView instanceof ValueUI) {
                            contentItemView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Log.i("jsc12", "隐藏: " + vc.getColumnName() + "--ColumnInputType:" + vc.getColumnInputType());
                        View view = parent.getChildAt(i);
                        // Hides the siblings listed in this child's own hidden columns before
                        // clearing and hiding the child, so nested fields do not stay visible
                        // under a hidden parent.
                        hiddeAllChilds(view);
                        if (view instanceof ValueUI) {
                            ((ValueUI) view).setContent("");
                        }
                        view.setVisibility(GONE);
                    }
                    // A radio child, shown or hidden, has itemClick replayed for each option whose
                    // label equals its current text, so its own children follow its restored
                    // selection.
                    if (contentItemView instanceof ChRadioButton) {
                        ChRadioButton contentItemView1 = (ChRadioButton) contentItemView;
                        List<Option> option = contentItemView1.getViewColumn().getOption();
                        if (option != null) {
                            for (int k = 0; k < option.size(); k++) {
                                if (option.get(k).getSelectData().equals(contentItemView1.getContentText())) {
                                    Log.i(TAG, "itemClick: 内容值 等于 option里面的值 帮他点击一次-concise");
                                    contentItemView1.itemClick(k);
                                }
                            }
                        }

                    }

                }
            } else {
                Log.i(TAG, "hideViewColumns!contains(tag): ");
            }
        }
    }

    /**
     * 匹配是否有相同
     *
     * @param strings 匹配数据
     * @param str     匹配内容
     */
    public static boolean useLoop(String[] strings, String str) {
        // Exact, case-sensitive comparison; an empty array or no match returns false.
        for (String s : strings) {
            if (s.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Restores saved values into each direct child by matching field ids, then recurses into
     * nested radio, check and hierarchical children with the whole list, since their own
     * children's values sit in the same flat list.
     */
    @Override
    public void setChildValue(List<ColumnValue> value) {
        ViewGroup parent = this.ll_child_content;

        Log.i(TAG, "编辑-数据的量: " + value.size() + "-控件的量：" + this.ll_child_content.getChildCount() + "-parent:" + parent.getChildCount());
        for (int i = 0; i < this.ll_child_content.getChildCount(); i++) {
            Object item = this.ll_child_content.getChildAt(i);
            if (item instanceof ValueUI) {
                ValueUI valueUI = (ValueUI) item;
                ColumnValue columnValue = searchshowChild(value, valueUI.getMatchId());
                //有填写过值
                if (columnValue != null) {
                    Log.i(TAG, "Edit-setValue: " + columnValue.getFieldName());
                    valueUI.setValue(columnValue);
                    if (item instanceof ChHierarchicalCheckBox) {

                        ((ChHierarchicalCheckBox) item).setChildValue(value);
                    } else if (item instanceof ChRadioButton) {
                        ((ChRadioButton) item).setChildValue(value);
                    } else if (item instanceof ChCheckBox) {
                        // A nested check box first shows or hides its children from the
                        // comma-split of its saved value, so their visibility matches that
                        // selection before their values are restored.
                        ChCheckBox chCheckBox = (ChCheckBox) item;
                        String[] split = columnValue.getInputValue().split(",");
                        chCheckBox.updateChild("", split);
                        chCheckBox.setChildValue(value);
                        Log.e("columnValues", "" + columnValue);
                    }


                } else {
                    Log.i(TAG, "columnValue == null " + valueUI.getMatchId());
                }
            } else if (item instanceof ChHierarchicalCheckBoxItem) {
                // This item type takes the whole list and does its own matching.
                Log.i("LXL2", "编辑-多层中CheckBox的控件3");
                ((ChHierarchicalCheckBoxItem) item).setValue(value);
            }
        }
    }

    /**
     * 遍历全部回显的值
     *
     * @param showDatalist 回显的数据集
     */
    private ColumnValue searchshowChild(List<ColumnValue> showDatalist, String matchId) {
        // Returns the first entry with this field id and a non-empty input value. If every match
        // is empty it returns the last empty match, and with no match it returns null. For entries
        // [id 5 with "", id 5 with "2"] it returns the second.
        ColumnValue showdata = null;
        for (int i = 0; i < showDatalist.size(); i++) {
            ColumnValue showColumnValue = showDatalist.get(i);
            if (showColumnValue.getFieldID().equals(matchId)) {//看id是否匹配
                if (!TextUtils.isEmpty(showColumnValue.getInputValue())) {//看是否有填写 有填写就直接返回
                    return showColumnValue;
                } else {
                    showdata = showColumnValue;
                }
            }
        }
        return showdata;
    }

    /**
     * 这个是隐藏这个控件子类下的所有控件
     */
    public void hiddeAllChilds(View vie) {
        // Sets GONE on every child of this widget's ll_child_content whose tag is among the hidden
        // columns of vie's tagged ViewColumn. It hides only that one level and makes nothing
        // visible. Any exception, such as vie carrying no ViewColumn tag, is printed and ignored.
        Log.e("view2", "" + vie);
        ViewGroup childLinearLayout = this.ll_child_content;
        List<ViewColumn> hiddenColumn;
        ViewColumn vc0;
        try {
            ViewColumn vc = (ViewColumn) vie.getTag();
            Log.i("dddddddddd", "hiddeAllChilds: " + vc.getColumnName());
            hiddenColumn = vc.getHiddenColumn();
            if (hiddenColumn == null) {
                return;
            }
            Log.i(TAG, "hiddeAllChilds隐藏的子类个数: " + childLinearLayout.getChildCount());
            for (int i = 0; i < childLinearLayout.getChildCount(); i++) {
                vc0 = (ViewColumn) childLinearLayout.getChildAt(i).getTag();
                if (vc0 == null) {
                    continue;
                }
                if (hiddenColumn.contains(vc0)) {
                    Log.i(TAG, "hiddeAllChilds: " + vc0.getColumnName() + "隐藏");
                    childLinearLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "隐藏子类下的所有控件错误");
        }
    }

    @Override
    public String getCureId() {
        return null;
    }

    /**
     * 显示或隐藏 是否需要其他 根据选择的
     */
    private void showIsOtherView(int position) {
        // Records the option at position and, if it is flagged as other, sets isOhter, puts its
        // label on the other title and row, and shows the input box; otherwise clears isOhter and
        // hides the box.
        option = viewColumn.getOption().get(position);
        optionSelectValue = option.getSelectValue();
        if (option.getIsOther() == 1) {
            isOhter = true;
            setOther(option.getSelectData());
            showOther(true);
        } else {
            isOhter = false;
            showOther(false);
        }
    }

    @Override
    public void setContent(String content) {
    }

    @Override
    public void setOcrTitle(String s) {

    }

    @Override
    public void setWarnValue(String day, boolean b) {

    }

    @Override
    public void setCalculateColIdsValue(String calculateColIdsValue) {

    }

    @Override
    public void setRadioCalculateColIdsValue(String calculateValue) {

    }

    @Override
    public void setCalculateColIdsUnit(String currentUnit) {

    }

    @Override
    public void setInitializeValue(String initializeValue) {

    }

    @Override
    public int imgStatus(int num) {
        return 0;
    }

    @Override
    public String getParentColumnId() {
        return null;
    }


    @Override
    public void setParentColor() {

    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getTypeName() {
        return "";
    }


    /**
     * 显示或隐藏 其他输入框
     */
    @Override
    public void showOther(boolean ishow) {
        if (ishow) {
            ll_et_content.setVisibility(VISIBLE);
        } else {
            ll_et_content.setVisibility(GONE);
        }
    }

    @Override
    public boolean isOther() {
        return isOhter;
    }

    @Override
    public String getOther() {
        //判断是否只能阅读
        Log.i(TAG, "getOther: " + et_other_content.getText().toString());
        // For a read-only column, each call also makes the input box non-focusable and installs a
        // new click listener that shows a read-only toast; the typed text is returned either way.
        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
            et_other_content.setFocusable(false);
            et_other_content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUntil.show(getContext(), String.format(getContext().getString(R.string.column_is_read_only), viewColumn.getColumnName() + ":" + tv_other_title.getText()));
                }
            });
        }
        return et_other_content.getText().toString();
    }


    /**
     * Writes the label to both the other title and the row text, so callers showing the joined
     * labels must set the row afterwards, as onConfirmOk and setValue do.
     */
    @Override
    public void setOther(String other) {
        tv_content.setText(other);
        tv_other_title.setText(other);
    }


    /**
     * 获取其他的控件布局
     */
    public View getOtherLayout() {
        return ll_et_content;
    }


    /**
     * Returns the labels string, not the typed other text.
     */
    @Override
    public String getOtherValue() {
        return InputKey;
    }

    /**
     * Returns the comma-separated option values.
     */
    @Override
    public String getRadioValue() {
        return SelectValue;
    }


    @Override
    public String getRadioId() {
        return viewColumn.getId();
    }

    /**
     * 获取单选内容相关联的列Id
     *
     * @return 返回相关联的列Id
     */
    @Override
    public String getLinedIds() {
        return viewColumn.getLinedIds();
    }

    /**
     * Last value passed to setValue.
     */
    ColumnValue columnValue = new ColumnValue();//存这次的columnValue的值


    @Override
    public LinearLayout getChildLinearLayout() {
        return ll_child_content;
    }

    @Override
    public void showChild(int pos) {

    }

    /**
     * Reports an empty other text only while the box is visible and an other option is selected,
     * returning false; in every other case it returns true. It calls getValue first, which also
     * normalizes SelectValue and InputKey and splices the current text into them.
     */
    public boolean checkOther(UIMode.OnNullListener onNullListener) {
        if (getOtherLayout().getVisibility() == View.VISIBLE && isOhter) {
            ColumnValue value = getValue();
            if (TextUtils.isEmpty(getOther())) {
                onNullListener.setOnNull(value.getFieldName(), value.getInputKey(), value.getInputValue(), value.getInputImg(), getTitle() + getContext().getString(R.string.other_content) + getContext().getString(R.string.can_not_null), getFieldInputType());
                return false;
            }
        }
        return true;
    }

}
