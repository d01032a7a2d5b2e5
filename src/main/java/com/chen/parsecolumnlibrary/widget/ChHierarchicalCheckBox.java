/*
 * Shows a title above a vertical list of checkbox rows and turns the checked rows into one saved
 * value. There is one row per option of the configured column, followed by NA, ND, UK and UC rows
 * when the column enables them. setData must run first: it builds the rows, and setTitle, getValue
 * and the id getters read the column it stores. Row taps come back through setChildListener, which
 * keeps exclusive rows (the special rows and the option whose value is "999") apart from ordinary
 * ones. getValue joins the checked rows into comma lists and gathers every row's nested values,
 * while setValue and setChildValue walk the same rows to restore a saved state.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.BasicColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.columnentity.Unit;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChHierarchicalCheckBox extends BaseView implements ValueUI {
    public static String TAG = ChHierarchicalCheckBox.class.getSimpleName();
    private final LinearLayout ll_item;
    private final LinearLayout ll_et_content;
    private final TextView tv_title;
    /**
     * Activity used to build each row, which needs it to create its own nested views.
     */
    private final Activity context;
    private ViewColumn viewColumn;
    /**
     * 1 marks the field as required: setTitle then adds a red asterisk, and isNeedFul treats any
     * non-zero value as required.
     */
    private int isRequired;
    /**
     * Plain title from the last setTitle call, without the asterisk; getTitle returns it.
     */
    private String title = "";
    /**
     * Scratch results written by getKeyAndValue and read right after in getValue; between calls
     * they keep whatever the last getValue left.
     */
    private String selectValue;
    private String inputKey;

    public ChHierarchicalCheckBox(Activity context) {
        this(context, null);
    }

    public ChHierarchicalCheckBox(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChHierarchicalCheckBox(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The layout is attached to this view; ll_et_content below is the container that receives
        // every row.
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_ch_hierarchical_checkbox, this);
        ll_et_content = mRootView.findViewById(R.id.ll_et_content);
        tv_title = mRootView.findViewById(R.id.tv_title);
        ll_item = mRootView.findViewById(R.id.ll_item);
        initEvent();
    }

    private void initEvent() {
        // When the row container loses focus, calculateCol from BaseView runs.
        ll_et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    calculateCol();
                }
            }
        });
    }

    @Override
    public void setData(ViewColumn viewColumn) {
        // Stored before addOptionChildData, which reads it.
        this.viewColumn = viewColumn;
        this.isRequired = viewColumn.getIsRequired();
        // Each call appends a new set of rows; rows from an earlier call are not removed.
        addOptionChildData();
    }

    private void addOptionChildData() {
        if (viewColumn == null) return;
        List<Option> option = viewColumn.getOption();
        List<String> list = new ArrayList<>();
        // Special labels are only collected here; they are added after all option rows, in the
        // order NA, ND, UK, UC.
        if (viewColumn.getNa() == 1) //NA
            list.add("NA");
        if (viewColumn.getNd() == 1) //ND
            list.add("ND");
        if (viewColumn.getUk() == 1) //UK
            list.add("UK");
        if (viewColumn.getUc() == 1) {//UC
            list.add("UC");
        }
        if (option != null) {
            for (Option option1 : option) {
                // This changes the shared Option objects before the row reads them. A value of
                // "9999" sets isOther, which setOptions turns into a free-text row. A value of
                // "999" sets isNull, which makes the row exclusive.
                if (!TextUtils.isEmpty(option1.getSelectValue())) {
                    if (option1.getSelectValue().equals("9999")) {
                        option1.setIsOther(1);
                    } else if (option1.getSelectValue().equals("999")) {
                        option1.setIsNull(1);
                    }
                }
                ChHierarchicalCheckBoxItem chHierarchicalCheckBoxItem = new ChHierarchicalCheckBoxItem(context);
                // Every option row gets the whole hidden-column list and keeps only the columns
                // that belong to its own option value.
                chHierarchicalCheckBoxItem.setOptions(option1, viewColumn.getHiddenColumn());
                setChildListener(chHierarchicalCheckBoxItem);
                ll_et_content.addView(chHierarchicalCheckBoxItem);
            }
        }

        // Special rows have no Option; their label serves as both key and value.
        for (String s : list) {
            ChHierarchicalCheckBoxItem chHierarchicalCheckBoxItem = new ChHierarchicalCheckBoxItem(context);
            chHierarchicalCheckBoxItem.setOther(s);
            setChildListener(chHierarchicalCheckBoxItem);
            ll_et_content.addView(chHierarchicalCheckBoxItem);
        }
    }

    public LinearLayout getChildLayout() {
        return ll_et_content;
    }

    /**
     * The parent, not the row, changes the checkbox state on a tap, so that exclusive rows can
     * override the others.
     */
    private void setChildListener(final ChHierarchicalCheckBoxItem chHierarchicalCheckBoxItem) {
        chHierarchicalCheckBoxItem.setOnItemClickListener(new ChHierarchicalCheckBoxItem.OnItemChildClickListener() {
            @Override
            public void onChildClick() {
                // State before this tap; every branch below depends on it.
                boolean mCheckCheck = chHierarchicalCheckBoxItem.getMCheckCheck();
                // Tapping a checked exclusive row unchecks it and restores the open background on
                // all rows. Tapping an unchecked one first unchecks and greys every row, then
                // checks itself, so afterwards it is the only checked row.
                if (chHierarchicalCheckBoxItem.getIsOther()) {
                    if (mCheckCheck) {
                        setChildNoneColor(true);
                        chHierarchicalCheckBoxItem.setCheck(false);
                    } else {
                        setChildNone();
                        chHierarchicalCheckBoxItem.setCheck(true);
                    }
                } else {
                    // Ordinary rows are locked while any exclusive row is checked, and the tap is
                    // ignored.
                    if (!isSelectOther()) {
                        chHierarchicalCheckBoxItem.setCheck(!mCheckCheck);
                    }
                }

            }
        });
    }

    /**
     * True as soon as one exclusive row (special label or "999" option) is checked; false if there
     * are none or no rows.
     */
    private boolean isSelectOther() {
        if (ll_et_content == null) return false;

        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            if (childAt != null && childAt instanceof ChHierarchicalCheckBoxItem) {
                ChHierarchicalCheckBoxItem childItem = (ChHierarchicalCheckBoxItem) childAt;
                if (childItem.getIsOther() && childItem.getMCheckCheck()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * true gives every row the open background. false greys ordinary rows while exclusive rows
     * keep the open colour (see setItemBackColor).
     */
    private void setChildNoneColor(boolean isCheck) {
        if (ll_et_content == null) return;

        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            if (childAt instanceof ChHierarchicalCheckBoxItem) {
                ChHierarchicalCheckBoxItem childItem = (ChHierarchicalCheckBoxItem) childAt;
                childItem.setItemBackColor(isCheck);
            }
        }
    }

    /**
     * Unchecking fires each row's onCheckedChanged, which hides and clears its nested views.
     */
    private void setChildNone() {
        if (ll_et_content == null) return;

        Log.d("errTag", "getChildCount:" + ll_et_content.getChildCount());
        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            if (childAt instanceof ChHierarchicalCheckBoxItem) {
                ChHierarchicalCheckBoxItem childItem = (ChHierarchicalCheckBoxItem) childAt;
                childItem.setItemBackColor(false);
                childItem.setCheck(false);
            }
        }

    }

    /**
     * Each row receives the whole flat list and picks out its nested values by field id.
     */
    public void setChildValue(List<ColumnValue> columnValue) {
        if (ll_et_content == null) return;
        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            if (childAt != null) {
                if (childAt instanceof ChHierarchicalCheckBoxItem) {
                    ChHierarchicalCheckBoxItem item = (ChHierarchicalCheckBoxItem) childAt;
                    item.setValue(columnValue);
                } else if (childAt instanceof ChHierarchicalCheckBox) {
                    ChHierarchicalCheckBox childAtItem = (ChHierarchicalCheckBox) childAt;
                    childAtItem.setChildValue(columnValue);
                }
            }
        }

        // Restoring can leave an exclusive row checked, so ordinary rows are greyed the same way a
        // tap would grey them.
        if (isSelectOther()) {
            setChildNoneColor(false);
        }
    }

    /**
     * Called by a parent row's clearChild when this widget sits inside an option being unchecked.
     * It resets every row to open, unchecked and empty.
     */
    public void clearChildSelect() {
        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            if (childAt != null && childAt instanceof ChHierarchicalCheckBoxItem) {
                ChHierarchicalCheckBoxItem item = (ChHierarchicalCheckBoxItem) childAt;
                item.setItemBackColor(true);
                item.setCheck(false);
                item.clearChild();
            }
        }
    }


    @Override
    public void setTitle(String title) {
        // Ignored until setData has stored a column, so the title is neither shown nor kept.
        if (viewColumn == null) return;
        Log.i(TAG, "setTitle-isRequired: " + isRequired);
        if (isRequired == 1) {
            // For "Age" the text becomes "Age*", and the span from 3 to 4 colours only the
            // asterisk red.
            SpannableStringBuilder ssb = new SpannableStringBuilder(title + "*");
            ssb.setSpan(new ForegroundColorSpan(Color.RED), title.length(), title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_title.setText(ssb);
        } else {
            tv_title.setText(title);
        }
        this.title = title;
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        super.setValue(columnValue);

        //取出已保存的输入值
        String key = columnValue.getInputValue();
        //设置checkbox的选中情况
        if (TextUtils.isEmpty(key)) return;
        List<String> sp = new ArrayList<>();
        // Only the part before the first "#" is parsed; rows restore their free text separately in
        // setOtherValue. Example: "1,9999#foo" gives the tokens "1" and "9999".
        if (key.contains("#")) key = key.substring(0, key.indexOf("#"));
        if (key.contains(",")) {
            sp.addAll(Arrays.asList(key.split(",")));
        } else sp.add(key);
        checkItem(sp, columnValue);
    }

    /**
     * Each token is compared with a row's getValueForShow: the option value, or the label for
     * special rows. Tokens that match nothing are ignored, and unmatched rows are not unchecked.
     * setCheck(true) also expands the row's nested views.
     */
    private void checkItem(List<String> sp, ColumnValue columnValue) {
        if (ll_et_content == null) return;
        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            if (childAt instanceof ChHierarchicalCheckBoxItem) {
                ChHierarchicalCheckBoxItem child = (ChHierarchicalCheckBoxItem) childAt;
                // Runs for every row, but only free-text rows use the text after "#".
                child.setOtherValue(columnValue);
                for (String key : sp) {
                    String item = child.getValueForShow();
                    if (!TextUtils.isEmpty(item)) {
                        if (item.equals(key)) child.setCheck(true);

                    }
                }
            }
        }
    }

    @Override
    public ColumnValue getValue() {
        // Must run first because it fills selectValue and inputKey.
        getKeyAndValue();
        List<ColumnValue> itemColumnValue = getItemColumnValue();
        selectValue = removePattern(selectValue, ",");
        inputKey = removePattern(inputKey, ",");

        // Needs setData to have run. The unit is the first unit's name, or "" when the column has
        // no units.
        BasicColumnValue columnValue = new BasicColumnValue(viewColumn.getId(),
                viewColumn.getMapName(), viewColumn.getEnName(),
                viewColumn.getColumnInputType(), selectValue, inputKey,
                viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0 ?
                        ((Unit) viewColumn.getUnit().get(0)).getUnitName() : "",
                new ArrayList<ColumnValue>());
        // Nested values of all rows are attached as one list.
        columnValue.setColumnValueList(itemColumnValue);
        return columnValue;
    }

    /**
     * Concatenates each row's getValueColumn in row order, skipping rows that return nothing.
     */
    private List<ColumnValue> getItemColumnValue() {
        List<ColumnValue> list = new ArrayList<>();
        if (ll_et_content == null) return list;
        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            if (childAt != null && childAt instanceof ChHierarchicalCheckBoxItem) {
                ChHierarchicalCheckBoxItem childAtItem = (ChHierarchicalCheckBoxItem) childAt;
                List<ColumnValue> valueColumn = childAtItem.getValueColumn();
                if (valueColumn != null && !valueColumn.isEmpty()) {
                    list.addAll(valueColumn);
                }
            }
        }
        return list;
    }

    /**
     * Only rows with a non-empty key contribute, which means only checked rows. Example: checked
     * "Apple"/"1" and the free-text option "Other"/"9999" with text "foo" give key
     * "Apple,Other#foo" and value "1,9999#foo".
     */
    private void getKeyAndValue() {
        StringBuilder sbKey = new StringBuilder();
        StringBuilder sbValue = new StringBuilder();
        if (ll_et_content != null) {
            for (int i = 0; i < ll_et_content.getChildCount(); i++) {
                View childAt = ll_et_content.getChildAt(i);
                if (childAt instanceof ChHierarchicalCheckBoxItem) {
                    ChHierarchicalCheckBoxItem childItem = (ChHierarchicalCheckBoxItem) childAt;
                    String inputKey = childItem.getInputKey();
                    String inputValue = childItem.getInputValue();
                    if (!TextUtils.isEmpty(inputKey)) {
                        String isNullValue = childItem.getIsNullValue();
                        sbKey.append(",").append(inputKey);
                        sbValue.append(",").append(inputValue);
                        // Null only for rows without a free-text box. A free-text row always adds
                        // a "#" suffix, even when its text is empty.
                        if (isNullValue != null) {
                            sbKey.append("#").append(isNullValue);
                            sbValue.append("#").append(isNullValue);
                        }
                    }

                }
            }
        }
        // substring(1) drops the leading comma; both fields become "" when nothing is checked.
        inputKey = (!TextUtils.isEmpty(sbKey)) ? sbKey.substring(1, sbKey.length()) : "";
        selectValue = (!TextUtils.isEmpty(sbValue)) ? sbValue.substring(1, sbValue.length()) : "";
    }

    @Override
    public void setWarnValue(String warnValue, boolean isWarn) {

    }

    @Override
    public void setOcrTitle(String ocrTitle) {

    }

    @Override
    public String getCureId() {
        return null;
    }

    @Override
    public String getParentColumnId() {
        return null;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getContentText() {
        return "";
    }

    @Override
    public void setContent(String msg) {

    }

    @Override
    public String getMapName() {
        return viewColumn.getMapName();
    }

    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }

    @Override
    public String getTypeName() {
        return "";
    }

    @Override
    public int imgStatus(int code) {
        return 0;
    }

    @Override
    public void setInitializeValue(String value) {

    }

    @Override
    public void setRadioCalculateColIdsValue(String value) {

    }

    @Override
    public void setCalculateColIdsUnit(String unit) {

    }

    @Override
    public void setCalculateColIdsValue(String value) {

    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public Boolean isNeedFul() {
        // Any non-zero value counts as required.
        return isRequired != 0;
    }

    @Override
    public void setNeedFul(boolean isNeedFul) {
        if (isNeedFul) isRequired = 1;
        else isRequired = 0;
    }

    @Override
    public Boolean isType() {
        return true;
    }

    @Override
    public void setParentColor() {

    }

    @Override
    public void setChildColor() {
        // Gives this widget the background used for nested fields.
        ll_item.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    @Override
    public Boolean isGetList() {
        return false;
    }

    /**
     * No check is done here; the field is always reported as valid with an empty message.
     */
    @Override
    public Map<Boolean, String> isRational() {
        Map<Boolean, String> map = new HashMap<>();
        map.put(true, "");
        return map;
    }

}
