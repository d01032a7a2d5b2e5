/*
 * Builds a form row for a measured value: the first field holds the value and the second its unit.
 * setData lists the status codes NA, ND, UK and UC that the column allows, in that fixed order, as
 * a horizontal list of options. Picking one through the adapter's callback locks both fields and
 * fills them with the status text. Clearing it unlocks the fields and empties them. setValue
 * splits a stored "value unit" string across the two fields and preselects the status that matches
 * the first field. getValue reads both fields back, with the select placeholder turned into an
 * empty string.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnType;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.tools.Constant;

import java.util.ArrayList;
import java.util.List;

public class ChMeasure extends BaseView {
    private static final String TAG = "ChMeasure";
    private Context mContext;
    /**
     * 1 while the two fields are editable, 0 while a status pick has locked them; only the adapter
     * callback in setData changes it.
     */
    private int isRead = 1;
    private RecyclerView rv_group;
    private ImageView iv_pull;
    /**
     * True while the status list is hidden by the toggle. setData sets it to false when it shows
     * the list, so the first tap on iv_pull hides the list instead of showing it again.
     */
    private boolean isPull_flag = true;
    private List<String> ucStringList;
    private TimePickerView.CheckAdpater checkAdpater;
    public ChMeasure(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_measure, this);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        rv_group = (RecyclerView) mRootView.findViewById(R.id.rv_group);
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_parent);
        et_content1 = (EditText) mRootView.findViewById(R.id.et_content1);
        et_content2 = (EditText) mRootView.findViewById(R.id.et_content2);
        iv_pull = (ImageView) mRootView.findViewById(R.id.iv_pull);
        tv_warnValue = (TextView) mRootView.findViewById(R.id.tv_warning);
        tv_warnValueFont = (TextView)mRootView. findViewById(R.id.tv_warn_tv);

        // Only letters, digits and the dot can be typed into the value field, so typed text never
        // holds the space that setValue splits on.
        String digists = "abcdefghijgklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890.";

        et_content1.setKeyListener(DigitsKeyListener.getInstance(digists));
        iv_pull.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between showing and hiding the status list, and the flag records
                // the new state.
                if (isPull_flag) {
                    isPull_flag = false;

                    rv_group.setVisibility(VISIBLE);
                } else {
                    isPull_flag = true;
                    rv_group.setVisibility(GONE);
                }
            }
        });
    }

    public ChMeasure(Activity context) {
        this(context, null);
    }

    public ChMeasure(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setData(ViewColumn viewColumn) {
        super.setData(viewColumn);
        this.viewColumn =viewColumn;
        // The list is rebuilt on every call, so calling setData again does not add the same codes
        // twice. For example, na=1 and uc=1 give ["NA","UC"].
        ucStringList = new ArrayList<>();
         if(this.viewColumn.getNa() == 1){
             ucStringList.add("NA");

        }
        if (this.viewColumn.getNd()==1){
            ucStringList.add("ND");
        }
        if (this.viewColumn.getUk()==1){
            ucStringList.add("UK");
        }
        if (this.viewColumn.getUc()==1){
            ucStringList.add("UC");
        }
        // The list is shown at once whenever at least one status is allowed, and the pull arrow
        // lets the user collapse it.
        if(ucStringList.size()>0){
            iv_pull.setVisibility(VISIBLE);
            rv_group.setVisibility(View.VISIBLE);
            isPull_flag = false;
            checkAdpater = new TimePickerView.CheckAdpater();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_group.setLayoutManager(linearLayoutManager);
            rv_group.setAdapter(checkAdpater);
            // An index of -1 starts the list with nothing selected.
            checkAdpater.setData(ucStringList,-1);
            checkAdpater.setiStateValue(new TimePickerView.IStateValue() {
                @Override
                public void getState(boolean flag,String cureValue) {
                    // The true branch makes the fields editable and blanks them. The false branch
                    // makes them read-only and writes the picked status text, such as "ND", into
                    // both.
                    if (flag) {
                        isRead = 1;
                        Constant.isEditEditText(et_content1, true);
                        Constant.isEditEditText(et_content2, true);
                        et_content1.setText("");
                        et_content2.setText("");
                    } else {
                        isRead = 0;
                        Constant.isEditEditText(et_content1, false);
                        Constant.isEditEditText(et_content2, false);
                        et_content1.setText(cureValue);
                        et_content2.setText(cureValue);
                    }
                }
            });
        }else{
            iv_pull.setVisibility(GONE);
            rv_group.setVisibility(GONE);
        }
        // checkAdpater stays null unless some setData call has built a status list, so read-only
        // columns without statuses skip this step.
        if(viewColumn.getColumnType() == ColumnType.TYPE_Read_Only){
            if (checkAdpater != null) {
                checkAdpater.setCheckFlag(false);
            }
        }
    }
    @Override
    public ColumnValue getValue() {
        String content1 = et_content1.getText().toString();
        String content2 = et_content2.getText().toString();
        // Both an empty first field and one still showing the select placeholder are reported as
        // "".
        if(TextUtils.isEmpty(content1)){
            contentStr = "";
        }else{
            contentStr = content1;
        }
        if(contentStr.equals(getContext().getString(R.string.select))){
            contentStr = "";
        }
        String content21 = et_content2.getText().toString();
        if(content21.equals(getContext().getString(R.string.select))){
            content21 = "";
        }
        // The second field's text goes in the same argument position where ChMoreEditText passes
        // its unit name, and the option list is always empty.
        return new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(), viewColumn.getColumnInputType(), contentStr, inputKeyStr, content21, new ArrayList<String>());
    }
    @Override
    public void setValue(ColumnValue columnValue) {
        try {
            String value = columnValue.getInputValue();
            Log.i(TAG, "setValue:" + value);
            // "12.5 mm" becomes "12.5" and "mm". Text after a second space is dropped, and a value
            // with no space fills only the first field.
            if (value.contains(" ")) {
                String[] split = value.split(" ");
                String pre = split[0];
                et_content1.setText(pre);
                String next = split[1];
                et_content2.setText(next);
            } else {
                et_content1.setText(value);
            }
            // A non-empty current unit overrides any unit taken from the split.
            if(!TextUtils.isEmpty(columnValue.getCurrentUnit())){
                et_content2.setText(columnValue.getCurrentUnit());
            }
            if(ucStringList.size()>0){
                rv_group.setVisibility(VISIBLE);
                // If the first field reads "UK" and the list is ["NA","UK"], item 1 is
                // preselected. A plain number gives -1, which leaves nothing selected.
                checkAdpater.setData(ucStringList, ucStringList.indexOf(et_content1.getText().toString()));
            }else{
                rv_group.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds nothing to BaseView's handling.
     */
    @Override
    public void setContent(String contentStr) {
        super.setContent(contentStr);
    }
}
