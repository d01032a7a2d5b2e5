/*
 * Shows a column as two text fields stored as one comma-joined value, with optional NA, ND, UK and
 * UC code chips. setData builds the code list from the column flags and shows the chip list when
 * any codes exist. Checking a chip locks both fields and writes the code into each, and unchecking
 * clears and unlocks them. getValue joins the fields before handing off to the base class, and
 * setValue splits a stored value back into the fields and re-syncs the selected chip.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.tools.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * N乘N输入
 */
public class ChNxN extends BaseView {

    /**
     * Filled by setData in the order NA, ND, UK, UC; the adapter's selected index is the first
     * field's position in this list.
     */
    private List<String> ucStringList;//UC;UK;ND;NA

    private RecyclerView rv_group;
    private TimePickerView.CheckAdpater checkAdpater;
    /**
     * Set only by the one-argument constructor, after the chained constructors return; setData
     * passes it to the layout manager.
     */
    private Context mContext;

    //===========================================================================================
    public ChNxN(Activity context) {
        this(context, null);
        mContext = context;
    }

    public ChNxN(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChNxN(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_nxn, this);
        rv_group = (RecyclerView) mRootView.findViewById(R.id.rv_group);
        tv_title = (TextView) mRootView.findViewById(R.id.tv_title);
        tv_unit = (TextView) mRootView.findViewById(R.id.tv_unit);
        et_content1 = (EditText) mRootView.findViewById(R.id.et_content1);
        et_content2 = (EditText) mRootView.findViewById(R.id.et_content2);
        ll_item = (LinearLayout) mRootView.findViewById(R.id.ll_content);
        tv_warnValue = (TextView) mRootView.findViewById(R.id.tv_warning);
        tv_warnValueFont = (TextView) mRootView.findViewById(R.id.tv_warn_tv);

    }

    @Override
    public void setData(ViewColumn viewColumn) {
        super.setData(viewColumn);
        this.ucStringList = new ArrayList<>();
        if (this.viewColumn.getNa() == 1) {
            this.ucStringList.add("NA");
        }
        if (this.viewColumn.getNd() == 1) {
            this.ucStringList.add("ND");
        }
        if (this.viewColumn.getUk() == 1) {
            this.ucStringList.add("UK");
        }
        if (this.viewColumn.getUc() == 1) {
            this.ucStringList.add("UC");
        }

        // Without a chip list in the layout, the code list is still built but no chips are wired.
        if (rv_group == null) return;

        // The chip list is shown at once with no pull toggle; the initial selection is the first
        // field's code, or -1 when the field holds none.
        if (this.ucStringList.size() > 0) {
            rv_group.setVisibility(View.VISIBLE);
            checkAdpater = new TimePickerView.CheckAdpater();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_group.setLayoutManager(mLayoutManager);
            rv_group.setAdapter(checkAdpater);
            checkAdpater.setData(ucStringList, ucStringList.indexOf(et_content1.getText().toString()));
            checkAdpater.setiStateValue(new TimePickerView.IStateValue() {
                @Override
                public void getState(boolean flgg, String value) {
                    // The fields are written directly rather than through setContent, so checking
                    // "NA" puts "NA" in both fields.
                    if (flgg) {
                        Constant.isEditEditText(et_content1, true);
                        Constant.isEditEditText(et_content2, true);
                        et_content1.setText("");
                        et_content2.setText("");

                    } else {
                        Constant.isEditEditText(et_content1, false);
                        Constant.isEditEditText(et_content2, false);
                        et_content1.setText(value);
                        et_content2.setText(value);
                    }

                }
            });
        } else {
            rv_group.setVisibility(View.GONE);
        }


    }

    @Override
    public ColumnValue getValue() {

        String et1 = et_content1.getText().toString();
        String et2 = et_content2.getText().toString();

        // 3 and 4 give "3,4", and 3 alone gives "3,"; only two empty fields give an empty value.
        contentStr = et1 + "," + et2;
        if (TextUtils.isEmpty(et1) && TextUtils.isEmpty(et2)) {
            contentStr = "";
        }
        return super.getValue();
    }

    @Override
    public void setContent(String value) {
        super.setContent(value);

    }

    @Override
    public void setValue(ColumnValue field) {
        // "3,4" fills both fields, and "3," splits into one part because trailing empties are
        // dropped, so the second field is cleared; a value without a comma leaves both fields as
        // they were.
        String value = field.getInputValue();
        if (value.contains(",")) {
            String[] arr = value.split(",");
            String sj1 = arr[0];
            String sj2 = arr.length > 1 ? arr[1] : "";
            et_content1.setText(sj1);
            et_content2.setText(sj2);
        }

        // Relies on setData having run, since it creates the code list and, when codes exist, the
        // adapter.
        if (this.ucStringList.size() > 0) {
            checkAdpater.setData(ucStringList, ucStringList.indexOf(et_content1.getText().toString()));
        } else {
            rv_group.setVisibility(View.GONE);
        }
    }
}
