/*
 * Presents one field as a tappable row that shows the chosen option's text and, when that option
 * has one, its image; tapping opens a single-choice CheckTool picker, and the choice comes back
 * through itemClick. itemClick stores the option's value in SelectValue and updates the row. It
 * then shows or hides child views in ll_child_content by comparing each child column's
 * valueForShow with that value, clearing each child it touches. setData must run first: it appends
 * NA/ND/UK options, builds the children via UIModeImpl and switches the row to picker mode.
 * setValue and setChildValue then restore saved values, and getValue reads them back together with
 * the children's values; the static FindViewRadio and FindView lists are shared state that
 * itemClick and isParent change.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import java.util.regex.Pattern;

/**
 带图片的单选控件，columnType为7时只读
 */
public class ChSingleImageView extends BaseView implements CheckTool.OnSingleClick, View.OnClickListener, PickerTool.DialogLinsener, ValueUI {
    public static String TAG = "ChSingleImageView";

    private View view_line = null;
    private String title = "";
    private LinearLayout ll_child_content;
    private RadioGroup ll_radio_content;
    private LinearLayout ll_item;
    /**
     * The option currently applied; itemClick, showCreate and setOptions replace it, and updateImg
     * reads its image.
     */
    private Option option;
    private Activity activity;
    /**
     * Child columns that createLayout builds into ll_child_content; setData takes them from the
     * column's hidden columns, while fileter narrows them to one option's subset.
     */
    private List<ViewColumn> hilldViewColumns;
    private UIModeImpl uiMode;
    private String TAG2 = "OYTRADIO";
    /**
     * Never reassigned in this class, so createLayout always passes an empty string to createView.
     */
    private String activeName = "";
    //显示界面
    private Activity context = null;
    private PaserKernelOnLinsener paserKernelOnLinsener;
    private String urlStr;
    private String dataId;
    private String modueId;
    private String patientId;
    private String visitId;
    /**
     * The two radios report touches through their listeners, which feed isTouchClick.
     */
    private MyLinearRadio tv_radio1, tv_radio2;
    private ImageView iv_next, img;
    private TextView tv_other_title;
    private EditText et_other_content;
    private LinearLayout ll_et_content;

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

    public ChSingleImageView(Activity context) {
        this(context, null);
    }

    public ChSingleImageView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout with this view as parent, so the row's views become its children, then
     * starts with the other-text area hidden and wires the click and touch listeners.
     */
    public ChSingleImageView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_chradiobutton, this);
        view_line = mRootView.findViewById(R.id.view_line);
        tv_content = (TextView) mRootView.findViewById(R.id.tv_content);
        tv_radio1 = (MyLinearRadio) mRootView.findViewById(R.id.tv_radio1);
        tv_radio2 = (MyLinearRadio) mRootView.findViewById(R.id.tv_radio2);
        img = (ImageView) mRootView.findViewById(R.id.iv_img);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tv_other_title = (TextView) mRootView.findViewById(R.id.tv_other_title);
        ll_et_content = (LinearLayout) mRootView.findViewById(R.id.ll_et_content);
        ll_child_content = (LinearLayout) mRootView.findViewById(R.id.ll_child_content);
        ll_radio_content = (RadioGroup) mRootView.findViewById(R.id.ll_radio_content);
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_item);

        et_other_content = (EditText) mRootView.findViewById(R.id.et_other_content);

        iv_next = (ImageView) mRootView.findViewById(R.id.iv_next);
        ll_et_content.setVisibility(GONE);
        this.context = context;
        initEvent();
    }

    public LinearLayout getChildLinearLayout() {
        return ll_child_content;
    }

    public void setOptions(Option option, List<ViewColumn> hilldViewColumns) {
        this.option = option;
        // fileter compares against option's selectValue, so option must be assigned before it
        // runs.
        fileter(hilldViewColumns);
        // Hides the other-text area and every child inside it, whatever their previous state.
        ll_et_content.setVisibility(GONE);
        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            ll_et_content.getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * Keeps only the columns whose valueForShow equals the current option's selectValue, in their
     * original order; with selectValue "1" and columns shown for "1", "2" and "1", two remain.
     * Each column's valueForShow must be non-null, since equals is called on it.
     */
    public void fileter(List<ViewColumn> hilldViewColumns) {
        List<ViewColumn> list = new ArrayList<ViewColumn>();
        for (int i = 0; i < hilldViewColumns.size(); i++) {
            ViewColumn column = hilldViewColumns.get(i);
            if (column.getValueForShow().equals(option.getSelectValue())) {
                list.add(column);
            }
        }
        this.hilldViewColumns = list;
        Log.i(TAG, "fileter-hilldViewColumns.size(): " + this.hilldViewColumns.size());
    }

    public TextView getTextView() {
        return tv_content;
    }

    private void initEvent() {
        ll_item.setOnClickListener(this);
        tv_radio1.setiOnTouchLister(new MyLinearRadio.IOnTouchLister() {
            @Override
            public void isTouch(boolean flag) {
                Log.i("QWER2", viewColumn.getColumnName() + "isTouch: " + flag);
                // Every touch on either radio also resets isClickFlag; itemClick needs both
                // isTouchClick and isClickFlag true before it runs columnShowHide.
                isTouchClick = flag;
                isClickFlag = false;
            }
        });
        tv_radio2.setiOnTouchLister(new MyLinearRadio.IOnTouchLister() {
            @Override
            public void isTouch(boolean flag) {
                Log.i("QWER2", viewColumn.getColumnName() + "isTouch: " + flag);
                isTouchClick = flag;
                isClickFlag = false;
            }
        });

    }

    /**
     * Empty or null text shows the R.string.select placeholder in the no_select colour instead. A
     * non-empty text keeps the current colour, so itemClick sets the select colour before calling
     * this.
     */
    public ChSingleImageView setContentText(String contentText) {
        tv_content.setText(contentText);
        if (TextUtils.isEmpty(contentText)) {
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        }
        return this;
    }

    @Override
    public String getContentText() {
        return tv_content.getText().toString();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        // Only a value of exactly 1 adds the asterisk, while isNeedFul treats any nonzero value as
        // required; isRequired is filled by setData, so a title set before setData shows no
        // asterisk.
        if (isRequired == 1) {//必填
            SpannableStringBuilder builder = new SpannableStringBuilder(title + "*");
            //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The span covers just the appended character: for "Age" the text is "Age*" and the
            // red span runs from 3 to 4.
            builder.setSpan(redSpan, title.length(), title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(builder);
        } else {
            tv_title.setText(title);
        }

    }

    public List<ViewColumn> getHilldViewColumns() {
        return hilldViewColumns;
    }

    /**
     * 用于显示内容的SetContent
     * @param content
     */
    @Override
    public void setContent(String content) {
        List<Option> option = viewColumn.getOption();
        Log.i("LXL2", "setContent: "+content);
        tv_content.setTextColor(getResources().getColor(R.color.select));
        tv_content.setText(content);
        // Finds the option whose selectData equals the content; the loop does not stop early, so
        // with duplicates the last match wins. For options "Yes" and "No" and content "No", index
        // becomes 1 and itemClick(1) applies that option.
        int index = -1;
        for (int i = 0; i < option.size(); i++) {
            Option option1 = option.get(i);
            if (option1.getSelectData().equals(content)){
                index = i;
            }
        }
        if (index != -1) {
            Log.i(TAG, viewColumn.getColumnName() + "setContent中模拟点击: concise");
            itemClick(index);
        }
        // Empty content clears SelectValue and restores the placeholder; itemClick relies on
        // setContent("") to reset the child fields it shows or hides.
        if (TextUtils.isEmpty(content)) {
            SelectValue = "";
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        }
    }

    /**
     * Builds the child views for hilldViewColumns into ll_child_content with a fresh UIModeImpl;
     * the listener handed on is whatever setView stored, so setView must come before setData for
     * the children to receive it.
     */
    private void createLayout() {
        uiMode = new UIModeImpl();
        uiMode.setPaserKernelOnLinsener(paserKernelOnLinsener);
        uiMode.createView(context, hilldViewColumns, ll_child_content, false, activeName);

    }

    /**
     * True only for one or more ASCII digits: "12" matches, while "", "-1" and "1.5" do not.
     */
    private boolean isInteger(String regex) {
        return Pattern.matches("[0-9]+", regex);
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        Log.i("LXL2", "setValue: "+columnValue.toString());
        // Restores a saved value. An all-digit inputValue means the stored value is a code, so the
        // display key is matched against each option's selectData instead; otherwise the value
        // itself is matched against selectValue.
        String input = columnValue.getInputValue();
        boolean isInteger = false;
        if (isInteger(input)) {
            input = columnValue.getInputKey();
            isInteger = true;
        }
        // The '#' split reads inputValue again, so it trims only when the raw value holds '#':
        // "3#blue" becomes "3", while a key containing '#' taken in the digit case stays whole.
        if (input.contains("#")) {
            String s = columnValue.getInputValue();
            if (s.contains("#")) {
                input = s.substring(0, s.indexOf("#"));
            }
        }
        // The special codes first go through setContent, which selects the matching appended
        // option when one exists in the options.
        if (input.equals("NA")) {
            setContent("NA");
        } else if (input.equals("ND")) {
            setContent("ND");
        } else if (input.equals("UK")) {
            setContent("UK");
        } else if (input.equals("UC")) {
            setContent("UC");
        }
        boolean isOther = false;
        List<Option> option = viewColumn.getOption();
        int index = -1;
        // The last option whose field equals input wins, and isOther becomes true if any matching
        // option is flagged as other.
        for (int i = 0; i < option.size(); i++) {
            String field = "";
            if (isInteger) {//判断原始编辑是什么值 显示什么值
                field = option.get(i).getSelectData();
            } else {
                field = option.get(i).getSelectValue();
            }
            if (field.equals(input)) {
                if (option.get(i).getIsOther() == 1) {
                    isOther = true;
                }
                index = i;
            }
        }
        Log.i(TAG, "setValue:index: " + index + "-(option.size():" + option.size());
        // Puts the row back into picker mode whatever state it was in: row clickable, arrow and
        // text shown, radio group hidden.
        ll_item.setOnClickListener(this);
        iv_next.setVisibility(VISIBLE);
        tv_content.setVisibility(VISIBLE);
        ll_radio_content.setVisibility(View.GONE);
        if (index != -1) {
            itemClick(index);
        }
        // The display text now comes from inputKey: with '#' and an other option, the text after
        // the first '#' fills the other field, so "Other#blue" gives "blue"; otherwise any
        // non-empty key replaces the text itemClick showed.
        input = columnValue.getInputKey();
        tv_content.setTextColor(getResources().getColor(R.color.select));
        Log.i(TAG, "Radio-setValue: " + input);
        if (input.contains("#")) {
            if (isOther) {
                String others = columnValue.getInputKey();
                String text = others.substring(others.indexOf("#") + 1, others.length());
                et_other_content.setText(text);
            }
        } else if (!TextUtils.isEmpty(input)) {
            tv_content.setText(input);
        }
        // Refreshes the image from the option itemClick applied; with no match the previously held
        // option is shown.
        updateImg();
    }

    /**
     * Pushes saved values into the children built by setData, pairing each ValueUI child with the
     * entry whose fieldID equals the child's matchId. Nested hierarchical or single-image children
     * get the whole list again so they can fill their own children; children without an entry keep
     * their state.
     */
    public void setChildValue(List<ColumnValue> columnValueList) {
        ViewGroup parent = ll_child_content;
        Log.i(TAG, "编辑-数据的量: " + columnValueList.size() + "-控件的量：" + ll_child_content.getChildCount() + "-parent:" + parent.getChildCount());
        for (int i = 0; i < ll_child_content.getChildCount(); i++) {
            View childView = ll_child_content.getChildAt(i);
            if (childView instanceof ValueUI) {
                ValueUI child = (ValueUI) childView;
                ColumnValue targetColumnValue = searchshowChild(columnValueList, child.getMatchId());
                if (targetColumnValue != null) {
                    Log.i(TAG, "Edit-setValue: " + targetColumnValue.getFieldName());
                    child.setValue(targetColumnValue);
                    if (childView instanceof ChHierarchicalCheckBox) {
                        ((ChHierarchicalCheckBox) childView).setChildValue(columnValueList);
                    } else if (childView instanceof ChSingleImageView) {
                        ((ChSingleImageView) childView).setChildValue(columnValueList);
                    }
                } else {
                    Log.i(TAG, "columnValue == null " + child.getMatchId());
                }
            } else if (childView != null && (childView instanceof ChHierarchicalCheckBox)) {
                Log.i("LXL2", "编辑-多层中CheckBox的控件2 ");
                ((ChHierarchicalCheckBox) childView).setChildValue(columnValueList);
            } else if (childView != null && (childView instanceof ChHierarchicalCheckBoxItem)) {
                Log.i("LXL2", "编辑-多层中CheckBox的控件3");
                ((ChHierarchicalCheckBoxItem) childView).setValue(columnValueList);
            }
        }
    }

    /**
     * Returns the first entry for matchId that has a non-empty inputValue; failing that, the last
     * entry for it, or null when none exists. For two entries with values "" and "5" the second is
     * returned; for "" and "" the later one.
     */
    private ColumnValue searchshowChild(List<ColumnValue> columnValueList, String matchId) {
        ColumnValue columnValue = null;
        for (int i = 0; i < columnValueList.size(); i++) {
            ColumnValue column = columnValueList.get(i);
            if (column.getFieldID().equals(matchId)) {
                if (!TextUtils.isEmpty(column.getInputValue())) {
                    return column;
                }
                columnValue = column;
            }
        }
        return columnValue;
    }

    @Override
    public String getTitle() {
        return title;
    }



    @Override
    public void setData(ViewColumn viewColumnTemp) {
        viewColumn = viewColumnTemp;
        // For the column whose mapName equals the R.string.nation text, Enter key events in the
        // other field are consumed so they do nothing; other actions, and callbacks with no
        // KeyEvent, keep their default handling.
        if (viewColumn.getMapName().equals(getContext().getString(R.string.nation))) {
            et_other_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        return true;
                    return false;
                }
            });
        }
        // Read-only columns get the read-only radio background and disabled radios; onClick
        // separately refuses to open the picker for them.
        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only){
            tv_radio1.setBackgroundResource(R.drawable.radio_only_look_selector);
            tv_radio2.setBackgroundResource(R.drawable.radio_only_look_selector);
        }
        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only){
            tv_radio1.setBackgroundResource(R.drawable.radio_only_look_selector);
            tv_radio2.setBackgroundResource(R.drawable.radio_only_look_selector);
        }
        if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only){
            tv_radio1.setEnabled(false);
            tv_radio2.setEnabled(false);
        }
        isRequired = viewColumn.getIsRequired();
        // Each enabled flag appends a synthetic option whose text and value are both the code.
        // They go into the column's own option list after the configured options, so every call of
        // setData on the same column appends them again.
        if (viewColumn.getNa() == 1) {
            Option option = new Option();
            option.setSelectData("NA");
            option.setSelectValue("NA");
            viewColumnTemp.getOption().add(option);
        }
        if (viewColumn.getNd() == 1) {
            Option option = new Option();
            option.setSelectData("ND");
            option.setSelectValue("ND");
            viewColumnTemp.getOption().add(option);
        }
        if (viewColumn.getUk() == 1) {
            Option option = new Option();
            option.setSelectData("UK");
            option.setSelectValue("UK");
            viewColumnTemp.getOption().add(option);
        }
        // Without an option list the remaining set-up is skipped, so no children are built and the
        // row is not switched to picker mode.
        if (viewColumnTemp.getOption() == null) return;
        // Children are built from all hidden columns here, not the fileter subset; itemClick later
        // decides which are visible.
        hilldViewColumns = viewColumnTemp.getHiddenColumn();
        createLayout();
        ll_item.setOnClickListener(this);
        iv_next.setVisibility(VISIBLE);
        tv_content.setVisibility(VISIBLE);
        ll_radio_content.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Log.i(TAG2, "item被点击: ");
        if (viewColumn != null) {
            List<Option> option = viewColumn.getOption();
            // Read-only and option-less columns only show a toast naming the column.
            if (viewColumn.getColumnType() == ColumnType.TYPE_Read_Only){
                ToastUntil.show(context, viewColumn.getColumnName()+getContext().getString(R.string.can_not_select));
                return;
            }
            if (option == null) {
                ToastUntil.show(context, viewColumn.getColumnName() + getContext().getString(R.string.option_can_not_null));
                return;
            }
            if (option != null && option.size() >= 1) {
                Log.i(TAG, "onClick: " + option.toString());
            }
            // Closes the soft keyboard, then opens CheckTool in single mode (mode 1) over the
            // column's options with the current row text passed along; the chosen index comes back
            // through itemClick.
            activity = context;
            Constant.closeKeyboar(activity);
            CheckTool pickerTool = new CheckTool(context, option);
            pickerTool.setCheckMode(1);
            pickerTool.setOnSingleClick(this);
            pickerTool.setTitle(viewColumn.getColumnName());
            pickerTool.setTitleDate(tv_content.getText().toString());
            pickerTool.show();
        }
    }

    /**
     * Second gate for columnShowHide in itemClick; the radio touch callbacks and the end of
     * itemClick set it to false.
     */
    private boolean isClickFlag = false;
    /**
     * Rebuilds hashMap from the options, mapping display text to stored value; if two options
     * share selectData the later value stays, so "Yes" to "1" then "Yes" to "3" leaves "3".
     */
    private void canvertType(List<Option> option) {
        if (hashMap != null && hashMap.size() > 0) {
            hashMap.clear();
        }
        for (int i = 0; i < option.size(); i++) {
            Option option1 = option.get(i);
            hashMap.put(option1.getSelectData(), option1.getSelectValue());
        }
        Log.i(TAG, "canvertType: " + hashMap.size());
    }

    HashMap<String, String> hashMap = new HashMap<>();

    private void onClickShowHide() {
        columnShowHide();
    }
    /**
     * Stored value of the chosen option, "" when nothing is chosen; getValue re-derives it from
     * the row text before saving.
     */
    String SelectValue = "";
    /**
     * Whether the option last applied by itemClick is flagged as other (isOther == 1).
     */
    boolean isOhter = false;

    public String getSelectValue() {
        return SelectValue;
    }

    /**
     * 如果是有子孙级，这个单选框选择的是有，就联动子孙级
     *
     * @param pos
     */
    @Override
    public void itemClick(int pos) {
        viewColumn.getOption();
        // Index 99 is treated as the first option.
        if (pos == 99) {
            pos = 0;
        }
        Log.i("BBBBBB", "itemClick2-pos: " + pos);
        if (pos == 99) {
            pos = 0;
        }
        Log.i("BBBBBB", "itemClick2-pos: " + pos);
        Log.i(TAG, "itemClick: pos:" + pos);
        tv_content.setTextColor(getResources().getColor(R.color.select));
        // pos indexes the column's option list, including any NA/ND/UK options setData appended;
        // -1 or an empty list skips everything except the final flag reset.
        if (viewColumn != null && viewColumn.getOption() != null && viewColumn.getOption().size() >= 1 && pos != -1) {
            this.option = viewColumn.getOption().get(pos);
            String selectValue = this.option.getSelectValue();
            SelectValue = selectValue;
            if (this.option.getIsOther() == 1) {
                isOhter = true;
            } else {
                isOhter = false;
            }
            Log.i(TAG, "itemClick: " +viewColumn.getColumnName()+ isTouchClick);
            if (isTouchClick) {
                if (isClickFlag) {
                    onClickShowHide();
                }
            }
            // The calculation, row text and image follow the new option before any child is
            // touched.
            calculateCol();
            setContentText(this.option.getSelectData());
            updateImg();
            String showValue = this.option.getSelectValue();//获取当前点击的值
            ViewGroup parent = ll_child_content;//最顶层的Parent
            List<ViewColumn> hiddenColumn = viewColumn.getHiddenColumn();
            Log.i(TAG, "onYes: " + parent.getChildCount());
            Log.i(TAG, "onYes: " + ll_child_content.getChildCount());
            // The shared FindViewRadio list is emptied on every selection before the children are
            // revisited.
            FindViewRadio.multiWallList.clear();
            for (int i = 0; i < parent.getChildCount(); i++) {
                ViewColumn viewColumn = (ViewColumn) parent.getChildAt(i).getTag();
                View view = parent.getChildAt(i);
                // Without hidden columns the method returns here, which also skips resetting
                // isTouchClick and isClickFlag at its end.
                if (hiddenColumn == null) return;
                // Only children whose tag is one of this column's hidden columns are handled. With
                // option value "1", a child whose valueForShow is "1" is cleared and shown, and
                // one with "2" has its dependents hidden, is cleared and is hidden; children with
                // empty valueForShow keep their state.
                if (viewColumn != null && hiddenColumn.contains(viewColumn)) {
                    String valueForShow = viewColumn.getValueForShow();
                    Log.i(TAG, "ViewColumn-ValueForShow:" + valueForShow + "------Option对应的值：" + showValue);
                    if (!TextUtils.isEmpty(valueForShow)) {
                        if (valueForShow.equals(showValue)) {
                            Log.i("jsc12", "显示: " + viewColumn.getColumnName()+ "--ColumnInputType:"+viewColumn.getColumnInputType());
                            if (view instanceof ValueUI) {
                                ValueUI valueUI = (ValueUI) view;
                                valueUI.setContent("");
                            }
                            view.setVisibility(VISIBLE);
                        } else {
                            Log.i("jsc12", "隐藏: " + viewColumn.getColumnName()+ "--inputType:"+viewColumn.getColumnInputType());
                            View view1 = parent.getChildAt(i);
                            hiddeAllChilds(view1);
                            if (view1 instanceof ValueUI) {
                                ValueUI valueUI = (ValueUI) view1;
                                valueUI.setContent("");
                            }
                            view1.setVisibility(GONE);
                        }
                        // A nested single-image child re-applies the option whose text equals its
                        // current row text, so its own dependents follow; this runs after the
                        // setContent("") above.
                        if (view instanceof ChSingleImageView) {
                            ChSingleImageView chSingleImageView = (ChSingleImageView) view;
                            List<Option> optionList = chSingleImageView.getViewColumn().getOption();
                            if (optionList != null) {
                                for (int k = 0; k < optionList.size(); k++) {
                                    Option option1 = optionList.get(k);
                                    if (option1.getSelectData().equals(chSingleImageView.getContentText())) {
                                        Log.i(TAG, "itemClick: 内容值 等于 option里面的值 帮他点击一次-concise");
                                        chSingleImageView.itemClick(k);
                                    }
                                }

                            }
                        }
                    }
                } else {
                    Log.i(TAG, "hiddenColumn!contains(tag): ");
                }
            }
            Log.i(TAG, "单选下面显示隐藏组合的数量: " + FindViewRadio.getMultiWallList().size() + viewColumn.getColumnName()+"是否点击："+isTouchClick);
            if (isTouchClick) {
                if (isClickFlag) {
                    columnShowHide();
                }
            }
        }
        // The touch flags apply to one selection only.
        isTouchClick = false;//还原为单选的初始设置
        isClickFlag = false;
    }
    /**
     * Set by the radio touch callbacks and cleared at the end of each itemClick; together with
     * isClickFlag it decides whether columnShowHide runs.
     */
    private boolean isTouchClick = false;

    /**
     * Shows the current option's image; no option or an option with an empty image hides the
     * image view.
     */
    private void updateImg() {
        if (option == null || TextUtils.isEmpty(option.getSelectImg())) {
            img.setVisibility(GONE);
        } else {
            img.setVisibility(VISIBLE);
            // Glide.with on an Activity ties the load to that activity's lifecycle.
            Glide.with(context).load(option.getSelectImg()).into(img);
        }
    }

    /**
     * false代表不是
     * true代表是
     */
    @Override
    public boolean getYesRadio() {
        int checkedRadioButtonId = ll_radio_content.getCheckedRadioButtonId();
        boolean isPass = false;
        // Only the first radio counts as yes; with nothing checked the group returns -1 and the
        // result is false.
        if (checkedRadioButtonId == R.id.tv_radio1) {
            isPass =  true;
        } else {
            isPass =  false;
        }
        return isPass;
    }

    /**
     * 第一个选项是否为"是"
     */
    @Override
    public boolean getShiShow() {
        // Reads the first option, so the column needs at least one; its trimmed text is compared
        // with the localized R.string.yes.
        Option optionTemp = viewColumn.getOption().get(0);
        String showName1 = optionTemp.getSelectData().toString().trim();
        boolean isPass = false;
        if (showName1.equals(getContext().getString(R.string.yes))) {
            isPass = true;
        } else {
            isPass = false;
        }
        return isPass;
    }

    /**
     * Applies option pos to the column of view v and cascades among v's siblings: the text goes
     * into the TextView stored under R.id.tag_id in v's tags, matching hidden siblings are shown
     * and given their own option 0 by recursion, and the rest are hidden with their dependents.
     * Each recursive call replaces this.option and SelectValue, so afterwards they hold the last
     * applied option; every view reached must carry that TextView tag.
     */
    private void showCreate(View v, ViewColumn viewColumn, int pos) {
        if (viewColumn != null && viewColumn.getOption() != null && viewColumn.getOption().size() >= 1 && pos != -1) {
            this.option = viewColumn.getOption().get(pos);
            Log.i("jsc", "showCreate: " + this.option.getSelectData());
            SelectValue = this.option.getSelectValue();
            TextView view = (TextView) v.getTag(R.id.tag_id);
            view.setText(this.option.getSelectData());
            String showValue = this.option.getSelectValue();//获取当前点击的值
            ViewGroup parent = (ViewGroup) v.getParent();
            List<ViewColumn> hiddenColumn = viewColumn.getHiddenColumn();
            Log.i(TAG, "showCreate: " + parent.getChildCount());
            for (int i = 0; i < parent.getChildCount(); i++) {
                ViewColumn viewColumn1 = (ViewColumn) parent.getChildAt(i).getTag();
                if (hiddenColumn == null) return;
                if (viewColumn1 != null && hiddenColumn.contains(viewColumn1)) {
                    String valueForShow = viewColumn1.getValueForShow();
                    Log.i(TAG, valueForShow + "------" + showValue);
                    if (!TextUtils.isEmpty(valueForShow)) {
                        if (valueForShow.equals(showValue)) {
                            parent.getChildAt(i).setVisibility(VISIBLE);
                            showCreate(parent.getChildAt(i), viewColumn1,0);//每次子项把子项选中；
                        } else {
                            View view1 = parent.getChildAt(i);
                            hiddeAllChilds(view1);
                            view1.setVisibility(GONE);
                        }
                    }
                }
            }

        }

    }

    /**
     * Hides the dependents of vie: it reads the hidden columns of vie's tagged column and hides
     * each view in this view's own ll_child_content, not inside vie, whose tag is one of them. It
     * goes one level only, so dependents of those dependents keep their visibility. Any exception,
     * such as a missing or non-ViewColumn tag, is logged and stops the loop.
     */
    public void hiddeAllChilds(View vie) {
        ViewGroup ll_child_content = this.ll_child_content;
        try {
            ViewColumn viewColumn = (ViewColumn) vie.getTag();
            Log.i("dddddddddd", "hiddeAllChilds: " + viewColumn.getColumnName());
            List<ViewColumn> hiddenColumn = viewColumn.getHiddenColumn();
            if (hiddenColumn == null) return;
            Log.i(TAG, "hiddeAllChilds隐藏的子类个数: " + ll_child_content.getChildCount());
            for (int i = 0; i < ll_child_content.getChildCount(); i++) {
                View childAt = ll_child_content.getChildAt(i);
                ViewColumn viewColumn1 = (ViewColumn) childAt.getTag();
                    if (viewColumn1 != null && hiddenColumn.contains(viewColumn1)) {
                        Log.i(TAG, "hiddeAllChilds: " + viewColumn1.getColumnName() + "隐藏");
                        childAt.setVisibility(GONE);
                    }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "隐藏子类下的所有控件错误");
        }
    }

    /**
     * Maps the row text back to an option's stored value; the last matching option wins and no
     * match leaves SelectValue as it was.
     */
    private void setInpuValue(String content) {
        List<Option> option = viewColumn.getOption();
        for (int i = 0; i < option.size(); i++) {
            Option option1 = option.get(i);
            if (option1.getSelectData().equals(content)) {
                SelectValue = option.get(i).getSelectValue();
            }
        }
    }

    @Override
    public ColumnValue getValue() {
        // The row text is the saved key; the placeholder counts as empty.
        String key = tv_content.getText().toString();
        if (key.equals(getContext().getString(R.string.select))) key = "";
        // A non-empty key re-derives SelectValue from the options, so "No" with option No stored
        // as "2" yields "2"; an empty key clears it.
        if (!TextUtils.isEmpty(key) && !SelectValue.equals(getContext().getString(R.string.select))) {
            setInpuValue(key);
        } else SelectValue = "";
        // A special code is saved as the value with an empty key: row text "NA" gives value "NA"
        // and key "".
        if (key.equals("NA")) {
            SelectValue = key;
            key = "";
        } else if (key.equals("ND")) {
            SelectValue = key;
            key = "";
        } else if (key.equals("UK")) {
            SelectValue = key;
            key = "";
        } else if (key.equals("UC")) {
            SelectValue = key;
            key = "";
        }
        Log.i(TAG, "inputValue: " + SelectValue + "-inputKey:" + tv_content.getText().toString());
        // Child values are collected with a listener whose callbacks all return false and record
        // nothing, so missing or malformed child input is not reported from here.
        List<ColumnValue> valueColum = getValueColum(new UIMode.OnNullListener() {
            @Override
            public boolean setOnNull(String filedName, String enName, String key, String fieldInputType, String text, int FieldInputType) {
                return false;
            }

            @Override
            public boolean setOnNullTable(int row, String filedName, String enName, String key, String fieldInputType, String text) {
                return false;
            }

            @Override
            public boolean setOnNullOther(String filedName, String text) {
                return false;
            }
        });
        Log.i("oyt", "getValue-mapName: " + viewColumn.getMapName()+"-enName:"+viewColumn.getEnName());
        // The unit is the first unit's name, or "" when the unit list is empty; the list itself
        // must be non-null.
        BasicColumnValue test = new BasicColumnValue(viewColumn.getId(), viewColumn.getMapName(),
                viewColumn.getEnName(), viewColumn.getColumnInputType(), SelectValue,
                key, viewColumn.getUnit().size() > 0 ? ((Unit) viewColumn.getUnit().get(0)).getUnitName().toString() : "", new ArrayList());
        test.setColumnValueList(valueColum);
        // The image is looked up through getImgs from the input value the built object reports.
        test.setInputImg(getImgs(test.getInputValue()));
        return test;
    }

    /**
     * Splits the value at commas and returns the image of the first piece that equals some
     * option's selectValue; "2,3" gives option "2"'s image when it exists, else option "3"'s.
     * Empty input, no options or no match give "".
     */
    private String getImgs(String inputValue) {
        if (TextUtils.isEmpty(inputValue)) return "";
        if (viewColumn != null && viewColumn.getOption() != null) {
            String[] split = inputValue.split(",");
            for (String s : split) {
                for (Option option : viewColumn.getOption()) {
                    if (option.getSelectValue().equals(s)) {
                        return option.getSelectImg();
                    }
                }
            }
        }
        return "";
    }

    private List<ColumnValue> getItemColumuValue() {
        List<ColumnValue> columnValueList = new ArrayList<>();
        Log.i(TAG, "（单选）-getItemColumuValueSize(): " + ll_child_content.getChildCount());
        for (int i = 0; i < ll_child_content.getChildCount(); i++) {
            try {
                View childAt = ll_child_content.getChildAt(i);
                if (childAt != null && childAt instanceof ChHierarchicalCheckBoxItem) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return columnValueList;
    }

    /**
     * Collects values from every ValueUI child of ll_child_content into one flat list; an
     * exception from one child is logged and the loop moves on to the next.
     */
    public List<ColumnValue> getValueColum(UIMode.OnNullListener onNullListener) {
        List<ColumnValue> columnValues = new ArrayList<>();
        Log.i(TAG, "get（多层：子层）-getItemColumuValueSize(): " + ll_child_content.getChildCount());
        for (int i = 0; i < ll_child_content.getChildCount(); i++) {
            try {
                View childAt = ll_child_content.getChildAt(i);
                if (childAt instanceof ValueUI) {
                    ValueUI checkBoxItem = (ValueUI) childAt;
                    ColumnValue value = checkBoxItem.getValue();
                    Log.i("jsc", "get （多层：子层）名称: " + checkBoxItem.getTitle());
                    // A composite child value is copied into a plain ColumnValue, followed by a
                    // plain copy of each entry in its nested list, so the result holds one level
                    // of values rather than nested objects.
                    if (value instanceof BasicColumnValue) {
                        BasicColumnValue value1 = (BasicColumnValue) value;
                        ColumnValue value2 = new ColumnValue();
                        value2.setCurrentUnit(value.getCurrentUnit());
                        value2.setEnName(value.getEnName());
                        value2.setFieldID(value.getFieldID());
                        value2.setFieldName(value.getFieldName());
                        value2.setFieldInputType(value.getFieldInputType());
                        value2.setInputTableValue(value.getInputTableValue());
                        value2.setInputKey(value.getInputKey());
                        value2.setInputValue(value.getInputValue());
                        columnValues.add(value2);
                        List<ColumnValue> columnValueList = value1.getColumnValueList();
                        Log.i(TAG, "多层中多层的子项getValueColum: " + columnValueList.size());
                        for (int j = 0; j < columnValueList.size(); j++) {
                            ColumnValue value3 = columnValueList.get(j);
                            ColumnValue value4 = new ColumnValue();
                            value4.setCurrentUnit(value3.getCurrentUnit());
                            value4.setEnName(value3.getEnName());
                            value4.setFieldID(value3.getFieldID());
                            value4.setFieldName(value3.getFieldName());
                            value4.setFieldInputType(value3.getFieldInputType());
                            value4.setInputTableValue(value3.getInputTableValue());
                            value4.setInputKey(value3.getInputKey());
                            value4.setInputValue(value3.getInputValue());
                            columnValues.add(value4);
                        }
                    } else {
                        // Visible required children with an empty value, and children whose format
                        // check fails, are reported through onNullListener with a message built
                        // from their title; their value is still added afterwards.
                        if (checkBoxItem.isNeedFul() && childAt.getVisibility() == VISIBLE) {
                            if (TextUtils.isEmpty(value.getInputValue().toString())) {
                                onNullListener.setOnNull(value.getFieldName(), value.getInputKey(), value.getInputValue(), value.getInputImg(), checkBoxItem.getTitle() + getContext().getString(R.string.can_not_null), checkBoxItem.getFieldInputType());
                            }
                        }
                        if (!checkBoxItem.isType()) {
                            onNullListener.setOnNull(value.getFieldName(), value.getInputKey(), value.getInputValue(), value.getInputImg(), checkBoxItem.getTitle() + getContext().getString(R.string.fill_format_error) + checkBoxItem.getTypeName(), checkBoxItem.getFieldInputType());
                        }
                        if (checkBoxItem != null) {
                            Log.i("jsc", "getLayoutValueName: " + checkBoxItem.getTitle());
                            // A radio child in other mode is saved with title#text as key and
                            // key#text as value: title "Color", key "Other" and text "blue" give
                            // "Color#blue" and "Other#blue".
                            if (childAt instanceof RadioUI && ((RadioUI) childAt).isOther()) {
                                ((RadioUI) childAt).getOther();
                                ColumnValue columnValue = new ColumnValue();
                                columnValue.setEnName(value.getEnName());
                                columnValue.setFieldName(value.getFieldName());
                                columnValue.setInputKey(checkBoxItem.getTitle() + "#" + ((RadioUI) childAt).getOther());
                                columnValue.setInputValue(value.getInputKey() + "#" + ((RadioUI) childAt).getOther());
                                columnValue.setFieldID(value.getFieldID());
                                columnValue.setCurrentUnit(value.getCurrentUnit());
                                columnValue.setFieldInputType(value.getFieldInputType());
                                columnValue.setInputTableValue(value.getInputTableValue());
                                columnValues.add(columnValue);
                            } else if (childAt instanceof CheckUI && ((CheckUI) childAt).isOther()) {
                                ColumnValue columnValue = new ColumnValue();
                                columnValue.setEnName(value.getEnName());
                                columnValue.setFieldName(value.getFieldName());
                                columnValue.setInputKey(value.getInputKey() + ((CheckUI) childAt).getOther());
                                columnValue.setInputValue(value.getInputValue() + ((CheckUI) childAt).getOther());
                                columnValue.setFieldID(value.getFieldID());
                                columnValue.setCurrentUnit(value.getCurrentUnit());
                                columnValue.setFieldInputType(value.getFieldInputType());
                                columnValue.setInputTableValue(value.getInputTableValue());
                                columnValues.add(columnValue);
                            } else {
                                columnValues.add(value);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return columnValues;
    }

    @Override
    public Boolean isGetList() {
        return false;
    }

    /**
     * Id that setChildValue in a parent compares with each saved fieldID.
     */
    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }

    /**
     * Returns the option value under which this view is shown inside its parent.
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

    /**
     * Required flag from the column: setTitle adds the asterisk only for 1, but isNeedFul reports
     * any nonzero value as required, so 2 is required without an asterisk.
     */
    private int isRequired;

    @Override
    public Boolean isNeedFul() {
        if (isRequired == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Changes only the flag; the title asterisk follows on the next setTitle.
     */
    @Override
    public void setNeedFul(boolean flag) {
        if (flag) {
            isRequired = 1;
        } else {
            isRequired = 0;
        }
    }

    @Override
    public void setChildColor() {
        ll_item.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    private boolean isParentFlag;

    /**
     * When marked as a parent and the column has linked ids, turns on the static FindView
     * multi-wall mode with those ids; that static state is seen by every view that reads FindView.
     */
    public void isParent(boolean flag) {
        isParentFlag = flag;
        if (isParentFlag) {
            if (!TextUtils.isEmpty(viewColumn.getLinedIds())) {
                FindView.isMultiwall = true;
                FindView.setMultiWallList(viewColumn.getLinedIds());
            }
        }
    }

    @Override
    public void setParentColor() {
        ll_item.setBackgroundColor(getResources().getColor(R.color.parent_background));
    }

    /**
     * Always passes the format check, so a parent's getValueColum never reports a format error for
     * this view.
     */
    @Override
    public Boolean isType() {
        return true;
    }

    /**
     * Applies every option whose stored value equals value, in order; itemClick runs once per
     * match, so the last match ends up selected.
     */
    @Override
    public void setInitializeValue(String value) {
        List<Option> option = viewColumn.getOption();
        for (int i = 0; i < option.size(); i++) {
            Option option1 = option.get(i);
            if (option1.getSelectValue().equals(value)) {
                itemClick(i);
            }
        }
    }

    /**
     * Always reports the input as reasonable, with an empty message.
     */
    @Override
    public Map<Boolean, String> isRational() {
        HashMap<Boolean, String> booleanStringHashMap = new HashMap<>();
        booleanStringHashMap.put(true, "");
        return booleanStringHashMap;
    }

    @Override
    public String getMapName() {
        return viewColumn.getMapName();
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public int imgStatus(int status) {
        return 0;
    }

    /**
     * Picker cancel and confirm callbacks do nothing here; selections arrive through itemClick.
     */
    @Override
    public void onCancle(View view) {

    }



    @Override
    public void onYes(int pos) {

    }

    /**
     * OCR titles, warnings and calculated-unit updates are ignored by this view.
     */
    @Override
    public void setOcrTitle(String ocrTitle) {
    }

    @Override
    public void setWarnValue(String warnValue, boolean isWarn) {

    }

    @Override
    public void setCalculateColIdsUnit(String currentUnit) {

    }

    @Override
    public void setCalculateColIdsValue(String inputValue) {

    }

}
