/*
 * Drives a single-choice form field. When the column has exactly two options and each option's
 * selectData is under four characters, the two choices appear as inline radio buttons. Any other
 * column shows a text row, and tapping it opens a CheckTool picker in single mode. setData must
 * run first: it stores the ViewColumn, builds the hidden child columns into ll_child_content and
 * picks the display mode. Every selection path ends in itemClick, which updates SelectValue,
 * currChecked and isOhter and shows or hides the children. setValue and setChildValue restore
 * saved answers, while getValue packs the choice and the visible children's values into a
 * BasicColumnValue.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.chen.parsecolumnlibrary.tools.Constant;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.FindViewRadio;
import com.chen.parsecolumnlibrary.tools.PickerTool;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picker selections come back through CheckTool.OnSingleClick into itemClick. View.OnClickListener
 * handles taps on the row in picker mode. The PickerTool.DialogLinsener callbacks onCancle and
 * onYes are empty here.
 */
public class ChRadioButton extends BaseView implements CheckTool.OnSingleClick, View.OnClickListener, PickerTool.DialogLinsener, ValueUI,RadioUI {
    public static String TAG = "jsc-ChRadioButton";
    private View view_line = null;
    private MyLinearRadio tv_radio1;
    private MyLinearRadio tv_radio2;
    private TextView tv_other_title;
    private LinearLayout ll_et_content;
    private LinearLayout ll_child_content;
    private RadioGroup ll_radio_content;
    private LinearLayout ll_item;
    private EditText et_other_content;
    private String title = "";
    private ImageView iv_next;
    private String urlStr;
    private String dataId, visitId, modueId, patientId;
    /**
     * Holds the option chosen last; itemClick, showCreate and setOptions all assign it. fileter
     * reads its selectValue, so it must be set before fileter runs.
     */
    private Option option;
    private boolean isParentFlag;
    private String TAG2 = "OYTRADIO";
    private String activeName = "";
    /**
     * Starts as the column's hidden-column list, assigned in setData, and fileter can narrow it.
     * createLayout builds child views from whatever this holds when it runs.
     */
    private List<ViewColumn> hilldViewColumns;
    /**
     * Holds the index last passed to itemClick, with -1 meaning none. Re-selecting the index
     * already held is treated as no change, so the children are not shown, hidden or cleared
     * again.
     */
    private int currChecked = -1;
    /**
     * Stores the activity from the constructor; the picker, the toasts and UIModeImpl.createView
     * use it when building children.
     */
    private Activity context = null;

    @Override
    public void setOcrTitle(String ocrTitle) {

    }

    /**
     * Must be called before setData, because createLayout hands this listener to the UIModeImpl
     * that creates the child views.
     */
    @Override
    public void setView(PaserKernelOnLinsener paserKernelOnLinsener) {

        this.paserKernelOnLinsener = paserKernelOnLinsener;
    }

    @Override
    public ViewColumn getViewColumn() {
        return viewColumn;
    }

    public void setViewColumn(ViewColumn viewColumn) {
        this.viewColumn = viewColumn;
    }

    /**
     * A value of 1 makes setTitle add a red asterisk and any non-zero value makes isNeedFul return
     * true. setData copies it from the column and setNeedFul overwrites it.
     */
    private int isRequired;
    /**
     * These two flags are written by the touch listeners, the inline click listener and the end of
     * itemClick, and otherwise only appear in log output.
     */
    private boolean isTouchClick = false;
    private boolean isClickFlag = false;

    public ChRadioButton(Activity activity) {
        this(activity, null);
    }

    public ChRadioButton(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * Inflates the layout with this view as its root and caches the child views into fields, some
     * of them inherited from BaseView. It hides the "other" input box, then attaches the touch
     * listeners. No column data is applied until setData.
     */
    public ChRadioButton(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        mRootView = LayoutInflater.from(activity).inflate(R.layout.view_layout_chradiobutton, this);
        view_line = mRootView.findViewById(R.id.view_line);
        tv_content = (TextView) mRootView.findViewById(R.id.tv_content);
        tv_radio1 = (MyLinearRadio) mRootView.findViewById(R.id.tv_radio1);
        tv_radio2 = (MyLinearRadio) mRootView.findViewById(R.id.tv_radio2);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tv_other_title = (TextView) mRootView.findViewById(R.id.tv_other_title);
        ll_et_content = (LinearLayout) mRootView.findViewById(R.id.ll_et_content);
        ll_child_content = (LinearLayout) mRootView.findViewById(R.id.ll_child_content);
        ll_radio_content = (RadioGroup) mRootView.findViewById(R.id.ll_radio_content);
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_item);
        et_other_content = (EditText) mRootView.findViewById(R.id.et_other_content);
        iv_next = (ImageView) mRootView.findViewById(R.id.iv_next);
        // The free-text box stays hidden until an option whose isOther is 1 gets selected.
        ll_et_content.setVisibility(GONE);
        this.context = activity;
        tv_warnValue = (TextView) mRootView.findViewById(R.id.tv_warning);
        tv_warnValueFont = (TextView) mRootView.findViewById(R.id.tv_warn_tv);
        initEvent();
    }

    @Override
    public LinearLayout getChildLinearLayout() {
        return ll_child_content;
    }

    /**
     * Stores the parent's chosen option first, because fileter matches against it. It then hides
     * the other-input container and each view inside it.
     */
    public void setOptions(Option option, List<ViewColumn> hilldViewColumns) {
        this.option = option;
        fileter(hilldViewColumns);
        ll_et_content.setVisibility(GONE);

        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            ll_et_content.getChildAt(i).setVisibility(GONE);
        }

    }

    /**
     * Keeps only the columns whose valueForShow equals the current option's selectValue. For
     * example, with option selectValue "2", children tagged "1" and "2" reduce to the single "2"
     * child. The filtered copy replaces hilldViewColumns; the list passed in is not changed.
     */
    public void fileter(List<ViewColumn> hilldViewColumns) {
        List<ViewColumn> hilldViewColumns1 = new ArrayList<>();
        for (int i = 0; i < hilldViewColumns.size(); i++) {
            ViewColumn viewColumn = hilldViewColumns.get(i);
            if (viewColumn.getValueForShow().equals(option.getSelectValue())) {
                hilldViewColumns1.add(viewColumn);
            }
        }
        this.hilldViewColumns = hilldViewColumns1;
        Log.i(TAG, "fileter-hilldViewColumns.size(): " + this.hilldViewColumns.size());
    }

    public TextView getTextView() {
        return tv_content;
    }

    /**
     * The row click opens the picker; the touch listeners on both inline radios record the touch
     * state.
     */
    private void initEvent() {

        ll_item.setOnClickListener(this);
        tv_radio1.setiOnTouchLister(new MyLinearRadio.IOnTouchLister() {
            @Override
            public void isTouch(boolean isTouch) {
                // viewColumn is read here, so a touch is only expected after setData has assigned
                // the column.
                Log.i("QWER2", viewColumn.getColumnName() + "isTouch: " + isTouch);
                isTouchClick = isTouch;
                isClickFlag = false;
            }
        });
        tv_radio2.setiOnTouchLister(new MyLinearRadio.IOnTouchLister() {
            @Override
            public void isTouch(boolean isTouch) {
                Log.i("QWER2", viewColumn.getColumnName() + "isTouch: " + isTouch);
                isTouchClick = isTouch;
                isClickFlag = false;
            }
        });

    }

    // 默认隐藏的列
    private List<String> defaultHides = new ArrayList<>();

    /**
     * A column id is stored at most once; a duplicate call leaves the list unchanged.
     */
    public void setDefaultHide(String columnId) {
        Log.i(TAG, "setDefaultHide: columnId:" + columnId);
        if (!defaultHides.contains(columnId))
            defaultHides.add(columnId);
    }

    /**
     * An empty string shows the "select" placeholder in the no_select colour. Any other text keeps
     * the current colour, which is why itemClick sets the select colour before calling this.
     */
    public ChRadioButton setContentText(String s) {
        tv_content.setText(s);
        if (TextUtils.isEmpty(s)) {
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        }
        return this;
    }

    /**
     * May return the placeholder text itself; getValue compares against that string to detect
     * "nothing chosen".
     */
    @Override
    public String getContentText() {
        return tv_content.getText().toString();
    }

    /**
     * isRequired must already be set (setData does this) for the asterisk to appear. For a title
     * "Sex", the text becomes "Sex*" and the red span covers only index 3 to 4, the asterisk.
     */
    @Override
    public void setTitle(String s) {
        title = s;
        if (isRequired == 1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(s + "*");
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.RED);
            ssb.setSpan(fcs, s.length(), s.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(ssb);
        } else {
            tv_title.setText(s);
        }
    }

    public List<ViewColumn> getHilldViewColumns() {
        return hilldViewColumns;
    }

    /**
     * Filled only by canvertType, mapping each option's selectData to its selectValue.
     */
    HashMap<String, String> hashMap = new HashMap<>();
    /**
     * Holds the selectValue of the current choice, or "" when nothing is chosen. getValue may add
     * "#" and the other-text to it, and getRadioValue returns it as it stands.
     */
    String SelectValue = "";

    /**
     * Takes display text such as an option's selectData or a code like "NA". In inline mode it
     * picks a radio by substring match on the labels. In both modes it then replays itemClick for
     * an exact selectData match. Empty input always ends with the placeholder shown and
     * SelectValue cleared.
     */
    @Override
    public void setContent(String s) {
        List<Option> options = viewColumn.getOption();
        Log.i("LXL2", "setContent: " + s);
        tv_content.setTextColor(getResources().getColor(R.color.select));

        // This test recurs across the class and defines inline mode: exactly two options, each
        // with selectData shorter than four characters.
        if (options.size() == 2 && options.get(0).getSelectData().length() < 4 && options.get(1).getSelectData().length() < 4) {
            Log.i("LXL2", "setContent-单选第一个值:" + tv_radio1.getText().toString() + "-单选第二个值:" + tv_radio2.getText().toString());
            // The labels are the options' selectData, so an exact value also passes this contains
            // check. Because radio 1 is tested first, text contained in both labels selects radio
            // 1.
            if (!TextUtils.isEmpty(s) && tv_radio1.getText().toString().contains(s)) {
                Log.i("LXL2", "setContent: itemClick(0)");
                ll_radio_content.check(R.id.tv_radio1);
                itemClick(0);
            } else if (!TextUtils.isEmpty(s) && tv_radio2.getText().toString().contains(s)) {
                Log.i("LXL2", "setContent: itemClick(1)");
                ll_radio_content.check(R.id.tv_radio2);
                itemClick(1);
            } else {
                // When nothing matches, everything is reset: the radios are unchecked, the
                // children hidden, SelectValue emptied, and lastCheckedId and currChecked cleared,
                // so the next tap counts as a new choice.
                Log.i("LXL2", "setContent: clearCheck()");
                ll_radio_content.clearCheck();
                hiddeAllChilds(this);
                SelectValue = "";
                lastCheckedId = 0;
                clearCheck();
            }
        } else {
            // In picker mode the text is shown verbatim, whether or not it matches an option.
            tv_content.setText(s);
        }
        // If several options share the same selectData, the last one wins. In inline mode this
        // repeats the itemClick already made above; currChecked then equals the index, so isClick
        // is false and the children are not cleared twice.
        int flag = -1;
        for (int i = 0; i < options.size(); i++) {
            String select_data = options.get(i).getSelectData();
            if (select_data.equals(s)) {
                flag = i;
            }
        }
        if (flag != -1) {
            Log.i(TAG, viewColumn.getColumnName() + "setContent中模拟点击: concise");
            itemClick(flag);
        }
        // Runs last, so an empty argument overrides whatever the branches above displayed.
        if (TextUtils.isEmpty(s)) {
            SelectValue = "";
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        }
    }

    private Activity activity;

    /**
     * A fresh UIModeImpl builds one view per hidden column into ll_child_content. itemClick,
     * hiddeAllChilds and getValueColum later walk those views by their ViewColumn tags.
     */
    private void createLayout() {
        uiMode = new UIModeImpl();
        uiMode.setPaserKernelOnLinsener(paserKernelOnLinsener);

        uiMode.createView(context, hilldViewColumns, ll_child_content, false, activeName);

    }

    public View getOtherLayout() {
        return ll_et_content;
    }

    /**
     * True only for one or more ASCII digits, so "" and "-1" both return false.
     */
    private boolean isInteger(String input) {
        return input.matches("[0-9]+");
    }

    /**
     * A saved answer carries the option's selectValue as inputValue and its selectData as
     * inputKey. When a key exists and the value is all digits, the key is matched against
     * selectData. Otherwise the value is matched against selectValue. For example, value "2" with
     * key "No" is looked up as "No" among the selectData entries.
     */
    @Override
    public void setValue(final ColumnValue columnValue) {
        Log.i("LXL2", "setValue: " + columnValue.toString());
        // 由于ChRadioValue只存在option里面的值，用户回显是InputValue值，但是InputKey是option里面的selectData
        String inputValue = columnValue.getInputValue();
        boolean isKey = false;
        if (!TextUtils.isEmpty(columnValue.getInputKey()) && isInteger(inputValue)) {
            inputValue = columnValue.getInputKey();
            isKey = true;
        }

        // A value such as "9#abc" carries free text after the first '#'. The part before it, "9",
        // is the option to look up.
        if (inputValue.contains("#")) {
            String selectValue = columnValue.getInputValue();
            inputValue = selectValue.contains("#") ? selectValue.substring(0, selectValue.indexOf("#")) : inputValue;
        }
        // Special codes go through setContent, which matches against display text rather than
        // against selectValue.
        if (inputValue.equals("NA")) {
            setContent("NA");
        } else if (inputValue.equals("ND")) {
            setContent("ND");
        } else if (inputValue.equals("UK")) {
            setContent("UK");
        } else if (inputValue.equals("UC")) {
            setContent("UC");
        }
        List<Option> options = viewColumn.getOption();
        int flag = -1;
        boolean isOhter = false;
        // The last matching index wins, and isOhter records whether that option is flagged as
        // "other".
        for (int i = 0; i < options.size(); i++) {
            String select_data = isKey ? options.get(i).getSelectData() : options.get(i).getSelectValue();
            if (select_data.equals(inputValue)) {
                if (options.get(i).getIsOther() == 1) {
                    isOhter = true;
                }
                flag = i;
            }
        }

        Log.i(TAG, "setValue:index: " + flag + "-(option.size():" + options.size());

        // Inline mode is re-applied here (labels, visibility, listeners), so restoring works even
        // if the option list changed after setData.
        if (options.size() == 2 && options.get(0).getSelectData().length() < 4 && options.get(1).getSelectData().length() < 4) {
            ll_radio_content.setVisibility(View.VISIBLE);
            if (flag == 0) {
                ll_radio_content.check(R.id.tv_radio1);
            } else if (flag == 1) {
                ll_radio_content.check(R.id.tv_radio2);
            } else {
                // No option matched, so the same full reset as in setContent is applied.
                ll_radio_content.clearCheck();
                hiddeAllChilds(this);
                SelectValue = "";
                lastCheckedId = 0;
                clearCheck();
            }
            iv_next.setVisibility(GONE);
            tv_content.setVisibility(GONE);
            tv_radio1.setText(options.get(0).getSelectData());
            tv_radio2.setText(options.get(1).getSelectData());
            int childCount = ll_radio_content.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ll_radio_content.getChildAt(i);
                if (childAt instanceof RadioButton) {
                    childAt.setOnClickListener(onClickListener);
                }
            }
        } else {
            ll_item.setOnClickListener(this);
            iv_next.setVisibility(VISIBLE);
            tv_content.setVisibility(VISIBLE);
            ll_radio_content.setVisibility(GONE);
        }
        // A new index reaches itemClick with isClick true, which empties the content of each shown
        // child. Call setChildValue after this method, or the children's restored answers are
        // cleared.
        if (flag != -1) {
            itemClick(flag);
        }
        // This pass uses the key when present, so the '#' suffix survives. For example,
        // "Other#abc" on an "other" option shows "Other" and puts "abc" in the free-text box.
        inputValue = TextUtils.isEmpty(columnValue.getInputKey()) ? columnValue.getInputValue() : columnValue.getInputKey();
        tv_content.setTextColor(getResources().getColor(R.color.select));
        Log.i(TAG, "Radio-setValue: " + inputValue);
        if (inputValue.contains("#")) {
            if (isOhter) {
                setOther(inputValue.substring(0, inputValue.indexOf("#")));
                et_other_content.setText(inputValue.substring(inputValue.indexOf("#") + 1, inputValue.length()));
            }
        }
    }

    /**
     * Serves both inline radios. A tap on the button already recorded in lastCheckedId returns
     * early, so repeated taps do not rerun itemClick.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            Log.i(TAG, "onClick: " + id + "-第一个：" + R.id.tv_radio1 + "-第二个：" + R.id.tv_radio2);
            if (lastCheckedId == id) {
                Log.i(TAG, "onClick: return");
                return;
            }
            if (id == R.id.tv_radio1) {
                isClickFlag = true;
                itemClick(0);
            } else if (id == R.id.tv_radio2) {
                isClickFlag = true;
                itemClick(1);
            }
            lastCheckedId = id;
        }
    };

    /**
     * Holds the id of the checked inline radio, or 0 after a reset. itemClick copies
     * getCheckedRadioButtonId, which RadioGroup reports as -1 when nothing is checked.
     */
    private int lastCheckedId = 0;

    /**
     * For each child view implementing ValueUI, the saved value whose fieldID equals the child's
     * getMatchId is applied. Nested radio, hierarchical and checkbox children then get the whole
     * list, so lookups repeat at every depth. A checkbox first receives its comma-split input
     * value through updateChild.
     */
    @Override
    public void setChildValue(List<ColumnValue> columnValueList) {
        List<ColumnValue> childColumnValues = columnValueList;
        ViewGroup ll_parent_content = ll_child_content;
        Log.i(TAG, "编辑-数据的量: "+columnValueList.size()+"-控件的量："+ll_child_content.getChildCount()+"-parent:"+ll_parent_content.getChildCount());

        int childCount = ll_child_content.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = ll_child_content.getChildAt(i);
            if (view != null) {
                if (view instanceof ValueUI) {
                    ValueUI valueUI = (ValueUI) view;
                    ColumnValue tempColumnValue = searchshowChild(childColumnValues, valueUI.getMatchId());
                    if (tempColumnValue != null) {
                        Log.i(TAG, "Edit-setValue: " + tempColumnValue.getFieldName());
                        valueUI.setValue(tempColumnValue);
                        if (view instanceof ChHierarchicalCheckBox) {
                            ChHierarchicalCheckBox hierarchicalCheckBox = (ChHierarchicalCheckBox) view;
                            hierarchicalCheckBox.setChildValue(childColumnValues);
                        } else if (view instanceof ChRadioButton) {
                            ChRadioButton radioButton = (ChRadioButton) view;
                            radioButton.setChildValue(childColumnValues);
                        } else if (view instanceof ChCheckBox) {
                            ChCheckBox chCheckBox = (ChCheckBox) view;
                            chCheckBox.updateChild("",tempColumnValue.getInputValue().split(","));
                            chCheckBox.setChildValue(childColumnValues);
                            Log.e("columnValues",""+tempColumnValue);
                        }
                    }
                } else if (view instanceof ChHierarchicalCheckBoxItem) {
                    // Hierarchical checkbox items do their own matching, so they receive the whole
                    // list rather than one value.
                    Log.i("LXL2", "编辑-多层中CheckBox的控件3");
                    ChHierarchicalCheckBoxItem chHierarchicalCheckBoxItem = (ChHierarchicalCheckBoxItem) view;
                    chHierarchicalCheckBoxItem.setValue(childColumnValues);
                }
            }
        }
    }

    /*
     * 根据代替Id修改radio的内容
     * 对于多个相同代替Id,选择有输入值的
     * */
    private ColumnValue searchshowChild(List<ColumnValue> columnValues, String visibleTagId) {
        // If no entry with that id has input, the last entry with the id is returned, or null when
        // the id never appears.
        String tagId = visibleTagId;
        ColumnValue value = null;
        for (int i = 0; i < columnValues.size(); i++) {
            ColumnValue columnValue = columnValues.get(i);
            if (columnValue.getFieldID().equals(tagId)) {
                if (!TextUtils.isEmpty(columnValue.getInputValue())) {
                    return columnValue;
                }
                value = columnValue;
            }
        }
        return value;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Call this after setView and before setValue or setContent, because those methods read
     * viewColumn and the views it configures.
     */
    @Override
    public void setData(ViewColumn viewColumnTemp) {
        viewColumn = viewColumnTemp;
        // For the nation column, an Enter key event in the free-text box is consumed (returns
        // true) and goes no further.
        if (viewColumn.getMapName().equals(getContext().getString(R.string.nation))) {
            et_other_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                    return false;
                }
            });
        }
        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
            tv_radio1.setBackgroundResource(R.drawable.radio_only_look_selector);
            tv_radio2.setBackgroundResource(R.drawable.radio_only_look_selector);
        }
        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
            tv_radio1.setBackgroundResource(R.drawable.radio_only_look_selector);
            tv_radio2.setBackgroundResource(R.drawable.radio_only_look_selector);
        }
        if (viewColumn.getColumnType()==ColumnType.TYPE_Read_Only){
            // A read-only column gets the look-only background on both radios and both radios are
            // disabled; row taps are refused in onClick.
            tv_radio1.setEnabled(false);
            tv_radio2.setEnabled(false);
        }
        isRequired = viewColumn.getIsRequired();
        // NA, ND and UK are appended to the column's own option list. They therefore count in the
        // inline-mode test: two short options plus NA make three, and the field uses picker mode.
        if (viewColumn.getNa() == 1) {
            Option option = new Option();
            option.setSelectData("NA");
            option.setSelectValue("NA");
            viewColumn.getOption().add(option);
        }
        if (viewColumn.getNd() == 1) {
            Option option = new Option();
            option.setSelectData("ND");
            option.setSelectValue("ND");
            viewColumn.getOption().add(option);
        }
        if (viewColumn.getUk() == 1) {
            Option option = new Option();
            option.setSelectData("UK");
            option.setSelectValue("UK");
            viewColumn.getOption().add(option);
        }
        final List<Option> options = viewColumn.getOption();

        if (options == null) {
            return;
        }
        // Children are built before the mode is chosen, so itemClick and setValue can show or hide
        // them right after setData.
        hilldViewColumns = viewColumnTemp.getHiddenColumn();
        createLayout();
        // Inline mode shows the two radios with the options' selectData as labels and routes their
        // clicks through onClickListener; picker mode shows the text row and arrow.
        if (options.size() == 2 && options.get(0).getSelectData().length() < 4 && options.get(1).getSelectData().length() < 4) {
            iv_next.setVisibility(GONE);
            tv_content.setVisibility(GONE);
            ll_radio_content.setVisibility(VISIBLE);
            tv_radio1.setText(options.get(0).getSelectData());
            tv_radio2.setText(options.get(1).getSelectData());
            int childCount = ll_radio_content.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = ll_radio_content.getChildAt(i);
                if (childAt instanceof RadioButton) {
                    childAt.setOnClickListener(onClickListener);
                }
            }
        } else {
            ll_item.setOnClickListener(this);
            iv_next.setVisibility(VISIBLE);
            tv_content.setVisibility(VISIBLE);
            ll_radio_content.setVisibility(GONE);
        }

    }

    /**
     * Read-only columns and missing options are refused with a toast. In inline mode the row tap
     * does nothing, because the radios handle input. Otherwise the keyboard is closed and a
     * single-choice CheckTool opens, titled with the column name and given the current text; the
     * choice returns through itemClick.
     */
    @Override
    public void onClick(View v) {
        Log.i(TAG2, "item被点击: ");
        if (viewColumn != null) {
            List<Option> options = viewColumn.getOption();
            if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
                ToastUntil.show(context, viewColumn.getColumnName()+getContext().getString(R.string.can_not_select));
                return;
            }
            if (viewColumn.getOption() == null) {
                ToastUntil.show(context, viewColumn.getColumnName()+getContext().getString(R.string.option_can_not_null));
                return;
            }

            if (options.size() == 2 && options.get(0).getSelectData().length() < 4 && options.get(1).getSelectData().length() < 4) {
                return;
            }
            if (viewColumn.getOption() != null && viewColumn.getOption().size() >= 1)
                Log.i(TAG, "onClick: " + viewColumn.getOption().toString());
            activity = context;
            Constant.closeKeyboar(activity);
            CheckTool pickerTool = new CheckTool(context, options);
            pickerTool.setCheckMode(1);
            pickerTool.setOnSingleClick(this);
            pickerTool.setTitle(viewColumn.getColumnName());
            pickerTool.setTitleDate(tv_content.getText().toString());
            pickerTool.show();
        }
    }


    /**
     * Rebuilds the map from scratch. When two options share a selectData, the later selectValue
     * replaces the earlier one.
     */
    private void canvertType(List<Option> options) {
        if (hashMap != null && hashMap.size() > 0) {
            hashMap.clear();
        }
        for (int i = 0; i < options.size(); i++) {
            Option option = options.get(i);
            hashMap.put(option.getSelectData(), option.getSelectValue());
        }
        Log.i(TAG, "canvertType: " + hashMap.size());

    }


    /**
     * Delegates to the inherited columnShowHide, which itemClick only triggers when the selection
     * actually changed.
     */
    private void onClickShowHide() {
        columnShowHide();
    }

    public String getSelectValue() {
        return SelectValue;
    }

    /**
     * Only currChecked is reset, so the next itemClick for any index counts as a real change.
     */
    public void clearCheck() {
        currChecked = -1;
    }

    @Override
    public void itemClick(int position) {
        /*
        * 判断是否是点击事件
        *
        * 如果是点击事件为true，否则为false
        *
        * 主要的作用就是选中一个选项的时候，隐藏掉上一个相关联的选项
        * */
        Log.d("radioTag", "pos:" + position);
        // isClick stays true only for a new index. For example, with currChecked 1, itemClick(1)
        // gives false and the children keep their content.
        boolean isClick = true;
        if (position == 99 || currChecked == position) {
            isClick = false;
        } else {
            currChecked = position;
        }
        Log.d("radioTag", "isClick:" + isClick);
        List<Option> options = viewColumn.getOption();
        // 99 resolves to the first option whose selectValue is "1" in inline mode (index 0 if none),
        // or to index 0 in picker mode.
        if (position == 99) {
            if (options.size() == 2 && options.get(0).getSelectData().length() < 4 && options.get(1).getSelectData().length() < 4) {
                position = 0;
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getSelectValue().equals("1")) {
                        position = i;
                        break;
                    }
                }
            } else {
                position = 0;
            }
        }
        Log.d("radioTag", "itemClick1-pos: " + position);
        if (position == 99) {
            if (options.size() == 2 && options.get(0).getSelectData().length() < 4 && options.get(1).getSelectData().length() < 4) {
                for (int i = 0; i < options.size(); i++) {
                    if (options.get(i).getSelectValue().equals("1")) {
                        position = i;
                        break;
                    }
                }
            } else {
                position = 0;
            }
            if (currChecked != position) {
                currChecked = position;
                isClick = true;
            } else {
                isClick = false;
            }
        }
        Log.d("radioTag", "itemClick2-pos: " + position);

        // Keeps the radio group in step with the chosen index. lastCheckedId is updated so
        // onClickListener ignores a tap on the same button, and only inline mode notifies
        // afterContentChangedListener.
        if (options.size() == 2 && options.get(0).getSelectData().length() < 4 && options.get(1).getSelectData().length() < 4) {
            ll_radio_content.setVisibility(VISIBLE);
            if (position == 0) {
                ll_radio_content.check(R.id.tv_radio1);
            } else if (position == 1) {
                ll_radio_content.check(R.id.tv_radio2);
            } else {
                ll_radio_content.clearCheck();
                SelectValue = "";
                hiddeAllChilds(this);
            }
            lastCheckedId = ll_radio_content.getCheckedRadioButtonId();
            setContentChanged(options.get(position).getSelectValue());
        }
        Log.i(TAG, "itemClick: pos:" + position);
        tv_content.setTextColor(getResources().getColor(R.color.select));
        if (viewColumn != null && viewColumn.getOption() != null && viewColumn.getOption().size() >= 1 && position != -1) {
            // This is where SelectValue and the "other" state are taken from the chosen option, in
            // both modes.
            option = viewColumn.getOption().get(position);
            SelectValue = option.getSelectValue();
            if (option.getIsOther() == 1) {
                isOhter = true;
                setOther(option.getSelectData());
                showOther(true);
            } else {
                isOhter = false;
                showOther(false);
            }
            Log.i(TAG, "itemClick: "+viewColumn.getColumnName()+isTouchClick);
            setContentText(option.getSelectData());
            // calculateCol is skipped for a column whose name contains that literal.
            if (!viewColumn.getColumnName().contains("微信号码")) {
                calculateCol();
            }
            if (isClick) {
                onClickShowHide();
            }
            String selectValue = option.getSelectValue();
            ViewGroup parent = ll_child_content;
            List<ViewColumn> hilldViewColumns = this.viewColumn.getHiddenColumn();
            Log.i(TAG, "onYes: " + parent.getChildCount());
            Log.i(TAG, "onYes: " + ll_child_content.getChildCount());
            // The shared multiWallList is cleared on each selection and refilled from the linked
            // ids of the nested radio children shown below.
            FindViewRadio.multiWallList.clear();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View childAt = parent.getChildAt(i);
                ViewColumn tag = (ViewColumn) childAt.getTag();
                if (hilldViewColumns == null) {
                    // A null hidden list returns from itemClick at once, which also skips the flag
                    // reset and the title checks at the end.
                    return;
                }
                // Children that are not among this column's hidden columns are left untouched.
                if (tag != null && hilldViewColumns.contains(tag)) {
                    String ValueForShow = tag.getValueForShow();
                    Log.i(TAG, "ViewColumn-ValueForShow:" + ValueForShow + "------Option对应的值：" + selectValue);
                    // A child with an empty valueForShow is neither shown nor hidden by a
                    // selection.
                    if (!TextUtils.isEmpty(ValueForShow)) {
                        if (ValueForShow.equals(selectValue)) {
                            Log.i("jsc12","显示: "+tag.getColumnName()+"--ColumnInputType:"+tag.getColumnInputType());
                            if (childAt instanceof ValueUI) {
                                Log.e(TAG, "1----itemClick: " );
                                ValueUI columnInput = (ValueUI) childAt;
                                // A child is emptied when it is hidden or shown by a changed
                                // choice, so switching options never carries an old answer into
                                // the newly shown branch.
                                if (isClick && !TextUtils.isEmpty(columnInput.getContentText())) {
                                    Log.e(TAG, "1----itemClick: 清空");
                                    columnInput.setContent("");
                                }
                            }
                            // Makes visible the child whose valueForShow equals the chosen
                            // option's selectValue.
                            childAt.setVisibility(VISIBLE);
                        } else {
                            Log.i("jsc12","隐藏: "+tag.getColumnName()+"--ColumnInputType:"+tag.getColumnInputType());
                            // A hidden child first hides its own hidden children, then loses its
                            // content whether or not this was a real change, so a closed branch
                            // never reports an old answer.
                            View childAt2 = parent.getChildAt(i);
                            hiddeAllChilds(childAt2);
                            if (childAt2 instanceof ValueUI) {
                                Log.e(TAG, "2----itemClick: " );
                                ValueUI columnInput = (ValueUI) childAt2;
                                if (!TextUtils.isEmpty(columnInput.getContentText())) {
                                    Log.e(TAG, "2----itemClick: 清空");
                                    columnInput.setContent("");
                                }
                            }
                            childAt2.setVisibility(GONE);
                        }
                        // For a nested radio, its linked ids are registered. If its displayed text
                        // equals one of its options, itemClick is replayed on that index so its
                        // own children match its state.
                        if (childAt instanceof ChRadioButton) {
                            ChRadioButton radioButton = (ChRadioButton) childAt;
                            if (!TextUtils.isEmpty(radioButton.getLinedIds())) {
                                FindViewRadio.setMultiWallList(radioButton.getLinedIds());
                            }
                            List<Option> options1 = radioButton.getViewColumn().getOption();
                            if (options1 != null) {
                                String text = radioButton.getContentText();
                                for (int j = 0; j < options1.size(); j++) {
                                    String selectData = options1.get(j).getSelectData();
                                    if (selectData.equals(text)) {
                                        Log.i(TAG, "itemClick: 内容值 等于 option里面的值 帮他点击一次-concise");
                                        radioButton.itemClick(j);
                                    }
                                }

                            }
                        }
                    }
                } else {
                    Log.i(TAG, "hiddenColumn!contains(tag): ");
                }
            }
            Log.i(TAG, "单选下面显示隐藏组合的数量: " + FindViewRadio.getMultiWallList().size()+viewColumn.getColumnName()+"是否点击："+isTouchClick);
        }

        // The touch flags are cleared after each selection so the next one starts fresh.
        isTouchClick=false;
        isClickFlag = false;

        // For one fixed title, the first option triggers the inherited bproadShowHide and the
        // second option hides three named fields through setVisibility.
        if (getTitle().equals("确认方案填写无误")&&(position==0)){
            bproadShowHide();
        }else if (getTitle().equals("确认方案填写无误")&&(position==1)){
            setVisibility("未按照研究方案管理",false);
            setVisibility("已按照研究方案管理",false);
            setVisibility("请详细说明未按照研究方案调整降压方案的原因：",false);
        }
    }

    /**
     * Selects the first option whose selectValue equals the argument; nothing happens when none
     * match.
     */
    @Override
    public void setRadioCalculateColIdsValue(String calculateIds) {

        List<Option> options = viewColumn.getOption();
        for (int i = 0; i < options.size(); i++) {
            String selectValue = options.get(i).getSelectValue();
            if (selectValue.equals(calculateIds)) {
                itemClick(i);
                break;
            }
        }
    }

    @Override
    public void setCalculateColIdsValue(String calculateIds) {

    }

    @Override
    public void setCalculateColIdsUnit(String brotherColUnit) {

    }


    /**
     * Does nothing when no afterContentChangedListener is set. itemClick only calls it in inline
     * mode.
     */
    private void setContentChanged(String selectValue) {
        if (afterContentChangedListener != null) {
            afterContentChangedListener.afterContentChanged(this, selectValue);
        }
    }

    @Override
    public boolean getYesRadio() {
        // True only while the first inline radio is the checked one.
        return ll_radio_content.getCheckedRadioButtonId() == R.id.tv_radio1;
    }

    /**
     * Reports whether any option's trimmed selectData equals the yes or has string resource. It
     * ignores which option is selected.
     */
    @Override
    public boolean getShiShow() {
        boolean isShishow = false;
        List<Option> options = viewColumn.getOption();
        for (Option option : options) {

            String selectValue = option.getSelectData().trim();
            if (selectValue.equals(getContext().getString(R.string.yes)) || selectValue.equals(getContext().getString(R.string.has))) {
                isShishow = true;
                break;
            }
        }
        return isShishow;
    }

    /**
     * Selects the option at the given position for the given view. It sets the text of the
     * TextView stored on that view under R.id.tag_id, then walks the siblings in the view's
     * parent. Matching siblings are shown and recursed into with position 0; the rest are hidden.
     * this.option and SelectValue change only when the view is this widget.
     */
    private void showCreate(View view, ViewColumn viewColumn, int position) {
        if (viewColumn != null && viewColumn.getOption() != null && viewColumn.getOption().size() >= 1 && position != -1) {
            Option option = viewColumn.getOption().get(position);
            Log.i("jsc", "showCreate: " + option.getSelectData());
            if (view == this) {
                this.option = option;
                SelectValue = option.getSelectValue();
            }
            ((TextView) view.getTag(R.id.tag_id)).setText(option.getSelectData());
            String selectValue = option.getSelectValue();
            // The parent here is the container holding the view, not ll_child_content, so the walk
            // covers siblings rather than children.
            ViewGroup parent = (ViewGroup) view.getParent();
            List<ViewColumn> hilldViewColumns = viewColumn.getHiddenColumn();
            Log.i(TAG, "showCreate: " + parent.getChildCount());
            for (int i = 0; i < parent.getChildCount(); i++) {
                View childAt = parent.getChildAt(i);
                ViewColumn tag = (ViewColumn) childAt.getTag();
                if (hilldViewColumns == null) {
                    return;
                }
                if (tag != null && hilldViewColumns.contains(tag)) {
                    String ValueForShow = tag.getValueForShow();
                    Log.i(TAG, ValueForShow + "------" + selectValue);
                    if (!TextUtils.isEmpty(ValueForShow)) {
                        if (ValueForShow.equals(selectValue)) {
                            parent.getChildAt(i).setVisibility(VISIBLE);
                            showCreate(parent.getChildAt(i), tag, 0);
                        } else {
                            View childAt2 = parent.getChildAt(i);
                            hiddeAllChilds(childAt2);
                            childAt2.setVisibility(GONE);
                        }
                    }
                }
            }
        }

    }


    /**
     * Reads the hidden columns from the ViewColumn tag of the given view and hides each child in
     * ll_child_content whose tag is in that list. It only hides; content is kept. A view without a
     * ViewColumn tag throws, which the catch turns into a log entry.
     */
    public void hiddeAllChilds(View view) {
        Log.d("radioTag", "hiddeAllChilds");
        ViewGroup parent = ll_child_content;
        try {
            ViewColumn tag = (ViewColumn) view.getTag();
            Log.i("dddddddddd", "hiddeAllChilds: " + tag.getColumnName());
            List<ViewColumn> hilldViewColumns = tag.getHiddenColumn();
            if (hilldViewColumns == null) {
                return;
            }
            Log.i(TAG, "hiddeAllChilds隐藏的子类个数: " + parent.getChildCount());
            Log.d("radioTag", "hiddeAllChilds隐藏的子类个数:" + parent.getChildCount());
            for (int i = 0; i < parent.getChildCount(); i++) {
                View childAt = parent.getChildAt(i);
                ViewColumn tag2 = (ViewColumn) childAt.getTag();
                if (tag2 != null && hilldViewColumns.contains(tag2)) {
                    Log.d("radioTag", "不判断");
                    Log.i(TAG, "hiddeAllChilds: " + tag2.getColumnName() + "隐藏");
                    parent.getChildAt(i).setVisibility(GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "隐藏子类下的所有控件错误");
        }


    }

    /**
     * Maps displayed text back to the option's selectValue, with the last match winning. When
     * nothing matches, SelectValue keeps its previous value.
     */
    private void setInpuValue(String s) {
        List<Option> options = viewColumn.getOption();
        for (int i = 0; i < options.size(); i++) {
            String select_data = options.get(i).getSelectData();
            if (select_data.equals(s)) {
                SelectValue = options.get(i).getSelectValue();
            }
        }
    }

    /**
     * SelectValue becomes inputValue and the displayed text becomes inputKey. The placeholder
     * counts as empty. ND, UK and UC become the value with an empty key, while NA keeps its text.
     * For an "other" option with selectValue "9", text "Other" and typed "abc", the result is
     * value "9#abc" and key "Other#abc".
     */
    @Override
    public ColumnValue getValue() {
        String s = tv_content.getText().toString();
        boolean equals = s.equals(getContext().getString(R.string.select));
        if (equals) {
            s = "";
        }
        if (TextUtils.isEmpty(s) || SelectValue.equals(getContext().getString(R.string.select))) {
            SelectValue = "";
        } else {
            setInpuValue(s);
        }
        if (s.equals("NA")) {
        } else if (s.equals("ND")) {
            SelectValue = s;
            s = "";
        } else if (s.equals("UK")) {
            SelectValue = s;
            s = "";
        } else if (s.equals("UC")) {
            SelectValue = s;
            s = "";
        }
        // This appends to the field itself. getRadioValue reports the suffixed form until the next
        // selection or getValue call, which recomputes SelectValue from the displayed text.
        if (isOther()) {
            SelectValue = SelectValue + "#" + getOther();
            s = s + "#" + getOther();
        }
        Log.i(TAG, "inputValue: " + SelectValue + "-inputKey:" + tv_content.getText().toString());

        // The listener's callbacks do nothing, so empty required children are not reported from
        // here; getValue only gathers their values.
        List<ColumnValue> columValue = getValueColum(new UIMode.OnNullListener() {
            @Override
            public boolean setOnNull(String fieldName, String fieldID, String parentID, String url, String displayName, int fieldInputType) {
                return false;
            }

            @Override
            public boolean setOnNullOther(String fieldID, String other) {
                return false;
            }

            @Override
            public boolean setOnNullTable(int tableResult, String fieldName, String fieldID, String parentID, String formParentID, String displayName) {
                return false;
            }
        });
        Log.i(TAG, "item: " + columValue.size());

        String currentUnit = "";
        Log.i("oyt", "getValue-mapName: " + viewColumn.getMapName() + "-enName:" + viewColumn.getEnName());
        ColumnValue columnValue = new BasicColumnValue(
                viewColumn.getId(),
                viewColumn.getMapName(),
                viewColumn.getEnName(),
                viewColumn.getColumnInputType(),
                SelectValue,
                s,
                viewColumn.getUnit().size() > 0 ? ((Unit) viewColumn.getUnit().get(0)).getUnitName().toString() : currentUnit,
                new ArrayList<>()
        );
        ((BasicColumnValue) columnValue).setColumnValueList(columValue);
        return columnValue;
    }

    private List<ColumnValue> getItemColumuValue() {
        List<ColumnValue> childColumnValues = new ArrayList();
        Log.i(TAG, "（单选）-getItemColumuValueSize(): " + ll_child_content.getChildCount());
        for (int i = 0; i < ll_child_content.getChildCount(); i++) {
            try {
                View view = ll_child_content.getChildAt(i);
                if (view != null) {
                    if (view instanceof ChHierarchicalCheckBoxItem) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return childColumnValues;
    }

    /**
     * Walks the direct children of ll_child_content and flattens their values into one list. A
     * BaseView whose shouldReturnValue is false is skipped, and an exception from one child is
     * logged without stopping the others.
     */
    public List<ColumnValue> getValueColum(UIMode.OnNullListener onNullListener) {
        List<ColumnValue> childColumnValues = new ArrayList();
        Log.d(TAG, "get（多层：子层）-getItemColumuValueSize(): " + ll_child_content.getChildCount());
        for (int i = 0; i < ll_child_content.getChildCount(); i++) {
            try {
                View view = ll_child_content.getChildAt(i);
                if (view instanceof ValueUI) {
                    Log.d(TAG, "如果view是隐藏的");
                    if (view instanceof BaseView && !((BaseView)view).shouldReturnValue()) {
                        continue;
                    }
                    // Despite the name, isHide is true when the child is visible. A hidden child
                    // still contributes its identity fields, but its input fields stay unset.
                    boolean isHide = view.getVisibility() == VISIBLE;

                    Log.d(TAG, "isVisible：" + isHide);
                    ValueUI columuValue = (ValueUI) view;
                    ColumnValue columnValue = columuValue.getValue();

                    Log.i("jsc", "get （多层：子层）名称: " + columuValue.getTitle());
                    // A child returning a BasicColumnValue is copied together with one level of
                    // its own child values; input fields are copied only when the child is
                    // visible.
                    if (columnValue instanceof BasicColumnValue) {
                        BasicColumnValue columnValue1 = (BasicColumnValue) columnValue;
                        ColumnValue value = new ColumnValue();
                        value.setCurrentUnit(columnValue.getCurrentUnit());
                        value.setEnName(columnValue.getEnName());
                        value.setFieldID(columnValue.getFieldID());
                        value.setFieldName(columnValue.getFieldName());
                        value.setFieldInputType(columnValue.getFieldInputType());
                        if (isHide) {
                            value.setInputTableValue(columnValue.getInputTableValue());
                            value.setInputKey(columnValue.getInputKey());
                            value.setInputValue(columnValue.getInputValue());
                            value.setInputImg(columnValue.getInputImg());
                        }
                        childColumnValues.add(value);

                        List<ColumnValue> childColumnValue = columnValue1.getColumnValueList();

                        Log.i(TAG, "多层中多层的子项getValueColum: " + childColumnValue.size());
                        for (int j = 0; j < childColumnValue.size(); j++) {
                            ColumnValue columnValue11 = childColumnValue.get(j);
                            ColumnValue value1 = new ColumnValue();
                            value1.setCurrentUnit(columnValue11.getCurrentUnit());
                            value1.setEnName(columnValue11.getEnName());
                            value1.setFieldID(columnValue11.getFieldID());
                            value1.setFieldName(columnValue11.getFieldName());
                            value1.setFieldInputType(columnValue11.getFieldInputType());
                            if (isHide) {
                                value1.setInputTableValue(columnValue11.getInputTableValue());
                                value1.setInputKey(columnValue11.getInputKey());
                                value1.setInputValue(columnValue11.getInputValue());
                                value1.setInputImg(columnValue11.getInputImg());
                            }
                            childColumnValues.add(value1);
                        }
                    } else {
                        // Required visible children with empty input, and children whose isType is
                        // false, are reported through onNullListener before their values are
                        // added.
                        if (columuValue.isNeedFul() && view.getVisibility() == VISIBLE && TextUtils.isEmpty(columnValue.getInputValue().toString())) {
                            onNullListener.setOnNull(columnValue.getFieldName(), columnValue.getInputKey(), columnValue.getInputValue(), columnValue.getInputImg(), columuValue.getTitle() + getContext().getString(R.string.can_not_null), columuValue.getFieldInputType());
                        }
                        if (!columuValue.isType()) {
                            onNullListener.setOnNull(columnValue.getFieldName(), columnValue.getInputKey(), columnValue.getInputValue(), columnValue.getInputImg(), columuValue.getTitle() + getContext().getString(R.string.fill_format_error) + columuValue.getTypeName(), columuValue.getFieldInputType());
                        }
                        if (columuValue != null) {
                            Log.i("jsc", "getLayoutValueName: " + columuValue.getTitle());
                            // A radio child with "other" selected adds a new record carrying the
                            // other-text after a '#'. A hidden radio without "other" has its input
                            // fields emptied in place before being added.
                            if (view instanceof RadioUI) {
                                if (((RadioUI) view).isOther()) {
                                    ((RadioUI) view).getOther();
                                    ColumnValue value1 = new ColumnValue();
                                    value1.setEnName(columnValue.getEnName());
                                    value1.setFieldName(columnValue.getFieldName());
                                    if (isHide) {
                                        value1.setInputKey(columuValue.getTitle() + "#" + ((RadioUI) view).getOther());
                                        value1.setInputValue(columnValue.getInputKey() + "#" + ((RadioUI) view).getOther());
                                        value1.setInputTableValue(columnValue.getInputTableValue());
                                        value1.setInputImg(columnValue.getInputImg());
                                    }
                                    value1.setFieldID(columnValue.getFieldID());
                                    value1.setCurrentUnit(columnValue.getCurrentUnit());
                                    value1.setFieldInputType(columnValue.getFieldInputType());
                                    childColumnValues.add(value1);
                                    continue;
                                } else {
                                    if (!isHide) {
                                        columnValue.setInputKey("");
                                        columnValue.setInputValue("");
                                        columnValue.setInputTableValue(new ArrayList());
                                        columnValue.setInputImg("");
                                    }
                                }
                            }
                            // Check children follow the same pattern as radios, except that the
                            // other-text is appended with no separator.
                            if (view instanceof CheckUI) {
                                if (((CheckUI) view).isOther()) {
                                    ColumnValue value2 = new ColumnValue();
                                    value2.setEnName(columnValue.getEnName());
                                    value2.setFieldName(columnValue.getFieldName());
                                    if (isHide ) {
                                        value2.setInputKey(columnValue.getInputKey() + ((CheckUI) view).getOther());
                                        value2.setInputValue(columnValue.getInputValue() + ((CheckUI) view).getOther());
                                        value2.setInputTableValue(columnValue.getInputTableValue());
                                        value2.setInputImg(columnValue.getInputImg());
                                    }
                                    value2.setFieldID(columnValue.getFieldID());
                                    value2.setCurrentUnit(columnValue.getCurrentUnit());
                                    value2.setFieldInputType(columnValue.getFieldInputType());
                                    childColumnValues.add(value2);
                                    continue;
                                } else {
                                    if (!isHide) {
                                        columnValue.setInputKey("");
                                        columnValue.setInputValue("");
                                        columnValue.setInputTableValue(new ArrayList());
                                        columnValue.setInputImg("");
                                    }
                                }
                            }
                            childColumnValues.add(columnValue);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return childColumnValues;
    }

    private UIModeImpl uiMode;

    @Override
    public Boolean isGetList() {
        return false;
    }

    /**
     * Parent widgets compare this id with each saved value's fieldID to find this field's answer
     * in setChildValue.
     */
    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }

    /**
     * Returns the option value of the parent that makes this field visible.
     */
    @Override
    public String getCureId() {
        return viewColumn.getValueForShow();
    }

    @Override
    public String getParentColumnId() {
        return viewColumn.getParentColumnId();
    }

    @Override
    public String getText() {
        return title.toString();
    }

    @Override
    public Boolean isNeedFul() {

        // Any non-zero isRequired counts as required.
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

    @Override
    public void setChildColor() {
        ll_item.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    public void isParent(boolean parent) {
        isParentFlag = parent;
        // For a parent column with linked ids, turns on FindView.isMultiwall and registers the
        // ids; otherwise only the flag is stored.
        if (parent && !TextUtils.isEmpty(viewColumn.getLinedIds())) {
            FindView.isMultiwall = true;
            FindView.setMultiWallList(viewColumn.getLinedIds());
        }
    }

    @Override
    public void setParentColor() {
        ll_item.setBackgroundColor(getResources().getColor(R.color.parent_background));
    }

    @Override
    public Boolean isType() {
        return true;
    }

    @Override
    public void setWarnValue(String text, boolean isRed) {
        super.setWarnValue(text, isRed);
    }

    /**
     * itemClick runs for every option whose selectValue equals the argument. With duplicates, each
     * match is applied in order and the last one stays selected.
     */
    @Override
    public void setInitializeValue(String selectValue) {
        List<Option> options = viewColumn.getOption();
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getSelectValue().equals(selectValue)) {
                itemClick(i);
            }
        }
    }

    @Override
    public Map<Boolean, String> isRational() {
        // Always reports rational, with an empty message.
        Map<Boolean, String> booleanBooleanMap = new HashMap<>();
        booleanBooleanMap.put(true, "");
        return booleanBooleanMap;

    }

    @Override
    public String getMapName() {
        return viewColumn.getMapName();
    }

    /**
     * 递归显示多级
     *
     * @param position
     */
    @Override
    public void showChild(int position) {
        // Because the view passed is this widget, showCreate needs this widget to carry a TextView
        // tag under R.id.tag_id and to have a ViewGroup parent.
        showCreate(this, viewColumn, position);
    }

    /**
     * True while the selected option has isOther 1. itemClick and setValue set it, and getValue
     * and checkOther use it to decide whether the free text is included.
     */
    boolean isOhter = false;

    @Override
    public boolean isOther() {
        Log.i("其他", viewColumn.getColumnName() + "isOther: " + isOhter);
        return isOhter;
    }

    @Override
    public void showOther(boolean isShow) {
        if (isShow) {
            ll_et_content.setVisibility(VISIBLE);
        } else {
            ll_et_content.setVisibility(GONE);
        }
    }

    @Override
    public String getOther() {
        // On a read-only column, every call makes the box non-focusable and attaches a toast
        // listener; the typed text is returned either way.
        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only) {
            et_other_content.setFocusable(false);
            et_other_content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUntil.show(getContext(), String.format(getContext().getString(R.string.column_is_read_only), viewColumn.getColumnName() + ":" + tv_other_title.getText()));
                }
            });

        }
        return et_other_content.getText().toString();
    }

    @Override
    public void setOther(String other) {
        // Shows the option's text and always reveals the free-text box; an empty argument falls
        // back to the placeholder but leaves the box visible.
        tv_content.setText(other);
        showOther(true);
        if (TextUtils.isEmpty(other)) {
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        }

    }

    @Override
    public String getOtherValue() {
        return null;
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public int imgStatus(int type) {
        return 0;
    }

    @Override
    public void onCancle(View cancle) {

    }

    @Override
    public void onYes(int position) {

    }


    @Override
    public String getRadioValue() {
        Log.i("SHOW", "getRadioValue: " + SelectValue);
        return SelectValue;
    }

    @Override
    public String getRadioId() {
        return viewColumn.getId();
    }

    @Override
    public String getLinedIds() {
        return viewColumn.getLinedIds();
    }

    /**
     * Returns false only when the free-text box is visible, "other" is selected and no text was
     * typed; in that case it reports through onNullListener. getValue is called only to supply the
     * field details for that report, and it also recomputes SelectValue.
     */
    public boolean checkOther(UIMode.OnNullListener onNullListener) {
        // This local variable shadows the field, which is checked separately as this.isOhter.
        boolean isOhter = false;
        if (getOtherLayout().getVisibility() == VISIBLE) {
            isOhter = true;
        }
        if (isOhter && this.isOhter) {
            ColumnValue value = getValue();
            if (TextUtils.isEmpty(getOther())) {

                onNullListener.setOnNull(value.getFieldName(), value.getInputKey(), value.getInputValue(), value.getInputImg(), getTitle() + getContext().getString(R.string.other_content)+getContext().getString(R.string.can_not_null), getFieldInputType());

                return false;
            }
        }

        return true;
    }
}
