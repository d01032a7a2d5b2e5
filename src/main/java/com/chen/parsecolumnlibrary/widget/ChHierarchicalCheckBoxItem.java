/*
 * One option row of the hierarchical checkbox: a labelled checkbox, an optional free-text box and
 * a container of nested field views for this option's hidden columns. A row is set up either by
 * setOptions for a real Option or by setOther for a special label row without one. A tap on the
 * row only notifies the listener, and the parent widget decides the checked state.
 * onCheckedChanged then shows the nested views on check and hides and clears them on uncheck. The
 * getters hand the row's key, value, free text and flattened nested values to the parent's
 * getValue.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.BasicColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Option;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.impl.UIModeImpl;

import java.util.ArrayList;
import java.util.List;

public class ChHierarchicalCheckBoxItem extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public static String TAG = ChHierarchicalCheckBoxItem.class.getName();
    private final LinearLayout ll_et_content;
    private final CheckBox mcheck;
    private final LinearLayout ll_item;
    private final EditText etOtherContent;
    private final Activity context;
    /**
     * Hidden columns whose getValueForShow equals this option's value; the nested views are built
     * from them.
     */
    private List<ViewColumn> hillViewColumns;
    /**
     * Null for special label rows, so any branch that reads it must belong to a real option row.
     */
    private Option option;
    /**
     * isOther marks a special label row. isNullOther marks an option flagged isOther, which gets
     * the free-text box. isOptionOther marks an option flagged isNull, which is exclusive.
     * getIsOther reports isOther or isOptionOther.
     */
    private boolean isOther = false,isNullOther = false,isOptionOther = false;

    private OnItemChildClickListener onItemChildClickListener;

    public ChHierarchicalCheckBoxItem(Activity context) {
        this(context, null);
    }

    public ChHierarchicalCheckBoxItem(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChHierarchicalCheckBoxItem(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_layout_ch_hierarchical_checkbox_item, this);
        ll_et_content = view.findViewById(R.id.ll_et_content);
        mcheck = view.findViewById(R.id.cb_title);
        ll_item = view.findViewById(R.id.ll_item);

        etOtherContent = view.findViewById(R.id.et_other_content);

        initEvent();
    }

    private void initEvent() {
        mcheck.setOnCheckedChangeListener(this);
        // Row taps only notify the listener, while changes to the checkbox itself go through
        // onCheckedChanged.
        ll_item.setOnClickListener(this);
    }

    public void setChildColor() {
        ll_item.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    /**
     * Order matters: the option must be stored before filter reads it, and filter must run before
     * createLayout builds from its result. The hidden-column list must not be null.
     */
    public void setOptions(Option option, List<ViewColumn> hilldViewColumns) {
        this.option = option;
        isNullOther = option.getIsOther() == 1;
        filter(hilldViewColumns);

        createLayout();
        mcheck.setText(this.option.getSelectData());
        isOptionOther = option.getIsNull() == 1;

        // The row starts collapsed: free text, the nested container and every nested view stay
        // hidden until it is checked.
        etOtherContent.setVisibility(GONE);
        isOther = false;
        ll_et_content.setVisibility(GONE);
        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            childAt.setVisibility(GONE);
        }

    }

    /**
     * No Option is set and no nested views are built; the label acts as key, value and match
     * token.
     */
    public void setOther(String other) {
        mcheck.setText(other);
        ll_et_content.setVisibility(GONE);
        etOtherContent.setVisibility(GONE);
        isOther = true;
    }

    private void createLayout() {
        UIModeImpl impl = new UIModeImpl();
        // Fills ll_et_content with one view per filtered hidden column.
        impl.createView(context, hillViewColumns, ll_et_content, true, "");
    }

    /**
     * Replaces any earlier result. Example: columns shown for "1" and "2" with option value "1"
     * keep only the first column.
     */
    public void filter(List<ViewColumn> hideViewColumns) {
        List<ViewColumn> viewColumns = new ArrayList<>();
        for (int i = 0; i < hideViewColumns.size(); i++) {
            ViewColumn column = hideViewColumns.get(i);
            if (column.getValueForShow().equals(option.getSelectValue())) {
                viewColumns.add(column);
            }
        }
        hillViewColumns = viewColumns;
    }

    /**
     * CompoundButton calls onCheckedChanged only when the state actually changes, so setting the
     * current state again has no side effects.
     */
    public void setCheck(boolean isCheck) {
        mcheck.setChecked(isCheck);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only free-text rows use the box; unchecking also empties it so stale text is not saved
        // later.
        if (isNullOther) {
            if (isChecked){
                etOtherContent.setVisibility(VISIBLE);
            }else {
                etOtherContent.setVisibility(GONE);
                etOtherContent.setText("");
            }
        }
        if (isChecked) {
            ll_et_content.setVisibility(VISIBLE);
            for (int i = 0; i < ll_et_content.getChildCount(); i++) {
                View childAt = ll_et_content.getChildAt(i);
                childAt.setVisibility(VISIBLE);
            }
        } else {
            // Unchecking hides the container and resets every nested view.
            ll_et_content.setVisibility(GONE);
            clearChild();
        }
    }

    /**
     * Nested ChHierarchicalCheckBox views are cleared recursively. Their rows get unchecked, which
     * in turn clears their own nested views.
     */
    public void clearChild() {
        if (ll_et_content == null) return;

        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            childAt.setVisibility(GONE);
            if (childAt instanceof BaseView) {
                BaseView baseView = (BaseView) childAt;
                baseView.setContent("");
                if (baseView instanceof ChHierarchicalCheckBox) {
                    ((ChHierarchicalCheckBox) baseView).clearChildSelect();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The row does not toggle itself; the parent's listener decides.
        if (onItemChildClickListener != null) onItemChildClickListener.onChildClick();
    }

    /**
     * Ordinary rows get white_ee when isOpen is false and parent_background when it is true.
     * Special and exclusive rows always keep parent_background, so they stay visibly active while
     * the others are greyed.
     */
    public void setItemBackColor(boolean isOpen) {
        Log.d("errTag", "isOther:"+isOther+"--isOpen:"+isOpen);
        if (isOther || isOptionOther) {
            ll_item.setBackgroundColor(getResources().getColor(R.color.parent_background));
        }else {
            if (!isOpen) {
                ll_item.setBackgroundColor(getResources().getColor(R.color.white_ee));
            } else {
                ll_item.setBackgroundColor(getResources().getColor(R.color.parent_background));
            }
        }
    }

    public boolean getMCheckCheck() {
        return mcheck.isChecked();
    }

    public boolean getIsOther() {
        return isOther || isOptionOther;
    }

    public void setOnItemClickListener(OnItemChildClickListener l) {
        onItemChildClickListener = l;
    }

    /**
     * Returns the first value whose non-empty field id equals matchId; returns null when nothing
     * matches or either id is empty.
     */
    private ColumnValue searchShowChild(List<ColumnValue> columnValue, String matchId) {
        for (ColumnValue value : columnValue) {
            if (!TextUtils.isEmpty(value.getFieldID()) && !TextUtils.isEmpty(matchId) && value.getFieldID().equals(matchId)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Each nested view is looked up by its column id. Composite nested views also get the whole
     * list so their own rows restore the same way.
     */
    public void setValue(List<ColumnValue> parentViewColumn) {
        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            if (childAt != null && childAt instanceof BaseView) {
                BaseView baseView = (BaseView) childAt;
                ViewColumn viewColumn = baseView.getViewColumn();
                if (viewColumn == null) continue;
                ColumnValue columnValue = searchShowChild(parentViewColumn, viewColumn.getId());
                if (columnValue != null) {
                    baseView.setValue(columnValue);
                }

                if (childAt instanceof ChHierarchicalCheckBox) {
                    ChHierarchicalCheckBox childAtItem = (ChHierarchicalCheckBox) childAt;
                    childAtItem.setChildValue(parentViewColumn);
                } else if (childAt instanceof ChRadioButton) {
                    ChRadioButton childAtItem = (ChRadioButton) childAt;
                    childAtItem.setChildValue(parentViewColumn);
                } else if (childAt instanceof ChCheckBox) {
                    ChCheckBox childAtItem = (ChCheckBox) childAt;
                    childAtItem.setChildValue(parentViewColumn);
                }
            }
        }
    }

    /**
     * Only free-text rows read this, taking the text after the first "#". Example: "1,9999#foo"
     * sets "foo". Values without "#" leave the box unchanged.
     */
    public void setOtherValue(ColumnValue columnValue) {
        String key = columnValue.getInputValue();
        if (isNullOther && !TextUtils.isEmpty(key) && key.contains("#")) {
            String[] kv = key.split("#");
            if (kv.length >= 2) {
                etOtherContent.setText(kv[1]);
            }
        }
    }

    /**
     * Token the parent's checkItem compares saved values against.
     */
    public String getValueForShow() {
        return isOther ? mcheck.getText().toString() : option.getSelectValue();
    }

    /**
     * Returns the stored option value when checked and "" when unchecked; special rows return
     * their trimmed label instead.
     */
    public String getInputValue() {
        if (mcheck == null) return "";
        if (isOther) {
            if (mcheck.isChecked()) {
                return mcheck.getText().toString().trim();
            } else return "";
        } else {
            return mcheck.isChecked()?option.getSelectValue():"";
        }
    }

    /**
     * Null tells the parent to add no "#" suffix; for free-text rows the trimmed text can be "".
     */
    public String getIsNullValue() {
        if (isNullOther) {
            if (etOtherContent == null) {
                return "";
            } else return etOtherContent.getText().toString().trim();
        }
        return null;
    }

    /**
     * Unlike getInputValue, this returns the option's display text, which the parent joins into
     * inputKey.
     */
    public String getInputKey() {
        if (mcheck == null) return "";
        if (isOther) {
            if (mcheck.isChecked()) {
                return mcheck.getText().toString().trim();
            } else return "";
        } else {
            return mcheck.isChecked()?option.getSelectData():"";
        }
    }

    /**
     * Collects values of nested views in container order, flattened into one list.
     */
    public List<ColumnValue> getValueColumn() {
        List<ColumnValue> columnValues = new ArrayList<>();
        if (ll_et_content == null) return columnValues;

        for (int i = 0; i < ll_et_content.getChildCount(); i++) {
            View childAt = ll_et_content.getChildAt(i);
            if (childAt != null && childAt instanceof BaseView) {
                BaseView baseView = (BaseView) childAt;
                // Nested views that do not report shouldReturnValue contribute nothing.
                if (baseView.shouldReturnValue()) {
                    ColumnValue value = baseView.getValue();
                    // Eight fields are copied into a plain ColumnValue, followed by copies of its
                    // nested list, so the parent receives a flat list. For a nested
                    // ChHierarchicalCheckBox one level is enough, because its list already comes
                    // from its rows' getValueColumn.
                    if (value instanceof BasicColumnValue) {
                        ColumnValue valueKV = new ColumnValue();
                        valueKV.setCurrentUnit(value.getCurrentUnit());
                        valueKV.setEnName(value.getEnName());
                        valueKV.setFieldID(value.getFieldID());
                        valueKV.setFieldName(value.getFieldName());
                        valueKV.setFieldInputType(value.getFieldInputType());
                        valueKV.setInputTableValue(value.getInputTableValue());
                        valueKV.setInputKey(value.getInputKey());
                        valueKV.setInputValue(value.getInputValue());
                        columnValues.add(valueKV);

                        List<ColumnValue> columnValueList = ((BasicColumnValue) value).getColumnValueList();
                        if (columnValueList != null) {
                            for (ColumnValue kv : columnValueList) {
                                ColumnValue child = new ColumnValue();
                                child.setCurrentUnit(kv.getCurrentUnit());
                                child.setEnName(kv.getEnName());
                                child.setFieldID(kv.getFieldID());
                                child.setFieldName(kv.getFieldName());
                                child.setFieldInputType(kv.getFieldInputType());
                                child.setInputTableValue(kv.getInputTableValue());
                                child.setInputKey(kv.getInputKey());
                                child.setInputValue(kv.getInputValue());
                                columnValues.add(child);
                            }
                        }
                    } else {
                        columnValues.add(value);
                    }
                }
            }
        }
        return columnValues;
    }


    public boolean getIsNullOtherType() {
        return isNullOther;
    }

    public interface OnItemChildClickListener {
        void onChildClick();
    }
    public LinearLayout getChildLayout() {
        return ll_et_content;
    }
}
