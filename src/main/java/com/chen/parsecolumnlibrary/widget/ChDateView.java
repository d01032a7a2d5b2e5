/*
 * A form row for a date: tapping the item row opens a PickerTool, and the chosen text flows back
 * through setText or setValue into setContent, which shows it or a placeholder, runs calculateCol
 * for non-empty text and always runs columnShowHide. setData stores the column, hands it to
 * BaseView, derives from the map name a boolean given to the picker and builds the NA/ND/UK
 * choices; it must run before clicks, setTitle, setText, isType or getValue. For birthday columns
 * setText also fills a sibling age field found through the parent layout. isType checks the shown
 * text with Constant.identifyColumnType.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.Unit;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.interfaces.ValueUI;
import com.chen.parsecolumnlibrary.tools.Constant;
import com.chen.parsecolumnlibrary.tools.DateTool;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.PickerTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChDateView extends BaseView implements PickerTool.DialogLinsener, PickerTool.TimeLinsener {
    public static int tag = 1;
    /**
     * Derived by setData from the map name and passed to each new PickerTool; false until setData
     * runs.
     */
    private boolean canGreaterThanCurrDate;
    private int isRequired;
    private RelativeLayout rl_parent;
    private Context context;
    /**
     * Map names for which canGreaterThanCurrDate returns true; matching is exact, so the spaces
     * inside some entries must match too.
     */
    private static final String[] ALL_MAP_NAME =
            {"OBV/PTV/r_DSV结束时间", "LDV/SOF结束时间", "计划结束时间_VEL/SOF", "计划结束时间_SOF_RBV", "DCV_ASV结束时间",
                    "计划结束时间_SOF_DCV", "计划结束时间_SMV_PegIFN/RBV", "计划结束时间_Elbasvir_Grazoprevir",
                    "计划结束时间_Danoprevir _PegIFN/RBV利托那韦", "计划结束时间_Ravidasvir_Danoprevir _RBV利托那韦",
                    "计划结束时间_其他方案", "预约下次访视时间"};
    private List<String> ucStringList;
    /**
     * This field shadows the inherited viewColumn; setData assigns it and also passes the same
     * column to super.setData.
     */
    ViewColumn viewColumn;

    public ChDateView(Activity context) {
        this(context, null);
    }

    public ChDateView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.date_item, this);
        tv_content = (TextView) mRootView.findViewById(R.id.tv_value);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        rl_parent = (RelativeLayout) mRootView.findViewById(R.id.rl_parent);
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_item);
        // The warning labels go into inherited fields and start hidden.
        tv_warnValue = (TextView) mRootView.findViewById(R.id.tv_warning);
        tv_warnValueFont = (TextView) mRootView.findViewById(R.id.tv_warn_tv);
        tv_warnValue.setVisibility(GONE);
        tv_warnValueFont.setVisibility(GONE);
        initEvent();
    }

    @Override
    public String getTitle() {
        return tv_title.getText().toString();
    }

    private void initEvent() {
        // Only the item row reacts to taps, not the whole inflated view.
        ll_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Constant.closeKeyboar((Activity) context);
                // Passes the shown text, the choice list and the flag from setData; the numeric
                // argument is passed as given.
                PickerTool tool = new PickerTool(context, tv_content.getText().toString(), 10000001,ucStringList,canGreaterThanCurrDate);
                tool.setChTimeDialogLinsener(ChDateView.this);
                tool.showTimeDialog();
            }
        });
    }

    @Override
    public void onCancle(View v) {

    }

    @Override
    public void setData(ViewColumn viewColumn) {
        this.viewColumn = viewColumn;
        super.setData(viewColumn);
        // Example: the map name "预约下次访视时间" gives true, while "birthday" or an empty name gives
        // false.
        canGreaterThanCurrDate = canGreaterThanCurrDate(viewColumn.getMapName());
        ucStringList = new ArrayList<>();
        if (this.viewColumn.getNa() == 1) {
            ucStringList.add("NA");
        }
        if (this.viewColumn.getNd() == 1) {
            ucStringList.add("ND");
        }
        if (this.viewColumn.getUk() == 1) {
            ucStringList.add("UK");
        }
    }

    private boolean canGreaterThanCurrDate(String mapName) {
        // Null or empty names are rejected before the loop.
        if (TextUtils.isEmpty(mapName)) {
            return false;
        }
        for (String str : ALL_MAP_NAME) {
            if (str.equals(mapName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onYes(int position) {
    }

    @Override
    public ColumnValue getValue() {
        // The placeholder counts as empty; the result is kept in the inherited contentStr field as
        // well as returned.
        if (getContext().getString(R.string.select).equals(tv_content.getText().toString())) {
            contentStr = "";
        } else {
            contentStr = tv_content.getText().toString();
        }


        // The unit is the first unit entry's name, or an empty string when the list is null or
        // empty.
        ColumnValue columnValue = new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(), viewColumn.getColumnInputType()
                , contentStr, "", viewColumn.getUnit() != null && viewColumn.getUnit().size() > 0 ?
                ((Unit) viewColumn.getUnit().get(0)).getUnitName().toString() : ""
                , new ArrayList<>());
        return columnValue;
    }

    @Override
    public Boolean isGetList() {
        return false;
    }

    @Override
    public String getMatchId() {
        return viewColumn.getId();
    }

    @Override
    public String getCureId() {
        return viewColumn.getValueForShow();
    }

    @Override
    public String getParentColumnId() {
        return viewColumn.getParentColumnId();
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        Log.i("jsc","Date-setValue: "+ columnValue.getInputValue());
        // Empty input falls back to the select placeholder in the no_select colour; both branches
        // go through setContent, so columnShowHide runs either way.
        if (TextUtils.isEmpty(columnValue.getInputValue())) {
            setContent(context.getString(R.string.select));
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        } else {
            tv_content.setTextColor(getResources().getColor(R.color.select));
            setContent(columnValue.getInputValue());
        }
    }

    @Override
    public String getText() {
        return tv_content.getText().toString();
    }

    @Override
    public Boolean isNeedFul() {
        return isRequired == 0 ? false : true;
    }

    @Override
    public void setInitializeValue(String value) {
        // Goes through setContent, so an initial value also triggers calculateCol (when non-empty)
        // and columnShowHide.
        setContent(value);
    }

    @Override
    public void setNeedFul(boolean needfulstate) {
        if (needfulstate) {
            //必填
            isRequired = 1;
        } else {
            //非必填
            isRequired = 0;
        }
    }


    @Override
    public void setText(String value) {
        // setContent runs before the early return, so empty input still shows the placeholder and
        // runs columnShowHide.
        setContent(value);
        if (TextUtils.isEmpty(value))
            return;
        /**
         * 年龄计算
         */
        if (viewColumn.getMapName().equals("birthday") || viewColumn.getMapName().equals("生日") || viewColumn.getMapName().equals("出生年月")) {
            Log.i("UUU", "viewByMapName开始: ");
            // The search starts from this view's parent layout, trying "age" first and "年龄" only
            // when that finds nothing.
            ValueUI viewByMapName = findViewByMapName("age");
            if (viewByMapName == null) {
                Log.i("UUU", "viewByMapName==null: ");
                viewByMapName = findViewByMapName("年龄");
            }

            if (viewByMapName != null) {
                Log.i("UUU", "viewByMapName!=null: ");
                // A result of 0 or less clears the age field; a positive one is written as its
                // decimal text, e.g. 34 becomes "34".
                int age = DateTool.getAgeCc(value);
                viewByMapName.setContent(age > 0 ? String.valueOf(age) : "");
            } else {
                Log.i("UUU", "viewByMapName==null2: ");
            }
        } else {
            Log.i("UUU", "VIEWCONTENT ");
        }
    }

    @Override
    public void setChildColor() {
        rl_parent.setBackgroundColor(getResources().getColor(R.color.child_background));
    }

    @Override
    public void setParentColor() {
        rl_parent.setBackgroundColor(getResources().getColor(R.color.parent_background));
    }

    @Override
    public Boolean isType() {
        String content = tv_content.getText().toString();
        // Empty text, the placeholder and anything isUnknown accepts all pass without the type
        // check.
        if (TextUtils.isEmpty(content) || content.equals(getContext().getString(R.string.select))) {
            return true;
        }
        if (isUnknown(content)) {
            return true;
        }
        int dataType = viewColumn.getColumnType();
        // Whatever getColumnType returns, realDataType is 3: a type of 5 maps to 3 and 3 stays 3,
        // so the check always uses type 3.
        int realDataType = dataType != 3 ? 3 : dataType;
        return Constant.identifyColumnType(realDataType, tv_content.getText().toString());
    }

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

    @Override
    public void setTitle(String title) {
        isRequired = viewColumn.getIsRequired();
        if (isRequired == 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title + "*");
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            builder.setSpan(redSpan, title.length(), title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_title.setText(builder);
        } else {
            tv_title.setText(title);
        }
    }

    @Override
    public void setContent(String content) {
        Log.i(TAG, "setContentdate: " + content);
        // The select colour is set first and replaced only for empty content, so the placeholder
        // always ends up in the no_select colour.
        tv_content.setTextColor(getResources().getColor(R.color.select));
        tv_content.setText(content);
        // Empty content shows the select placeholder and skips calculateCol; non-empty content
        // runs calculateCol, and columnShowHide follows in both cases.
        if (TextUtils.isEmpty(content)) {
            tv_content.setText(R.string.select);
            tv_content.setTextColor(getResources().getColor(R.color.no_select));
        } else {
            //计算
            Log.i(TAG, "calculateColdate(): " + content);
            calculateCol();
        }
        //显示隐藏
        columnShowHide();
    }

    /**
     * 通过mapName找到ValueUi
     */
    private ValueUI findViewByMapName(String mapName) {
        // getParent is null until this view is added to a layout, and that null is what FindView
        // receives.
        ViewGroup layout = (ViewGroup) getParent();
        return FindView.findValueUiByMapName(layout, mapName);
    }

    @Override
    public String getContentText() {
        return "";
    }

    @Override
    public String getTypeName() {
        return "";
    }
}
