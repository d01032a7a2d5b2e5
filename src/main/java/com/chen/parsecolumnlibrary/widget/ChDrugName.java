/*
 * Shows two text fields for a drug name entry; field 1 is passed to Constant.isEditEditText with
 * false, and tapping it opens another screen. setData makes that tap store this column's map name
 * in a static field of ColumnMapName, then starts YaoActivity on the host activity with request
 * code 5002. getValue and setValue map the two fields to and from one comma-joined string.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.activity.YaoActivity;
import com.chen.parsecolumnlibrary.columnentity.ColumnMapName;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.tools.Constant;

/***
 * 药物名称
 */

public class ChDrugName extends BaseView {

    private EditText et_content1, et_content2;

    public ChDrugName(Activity context) {
        this(context, null);
    }

    public ChDrugName(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChDrugName(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_drug, this);

        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_unit = mRootView.findViewById(R.id.tv_unit);
        et_content1 = (EditText) mRootView.findViewById(R.id.et_content1);
        Constant.isEditEditText(et_content1, false);
        et_content2 = (EditText) mRootView.findViewById(R.id.et_content2);
        ll_item = mRootView.findViewById(R.id.ll_item);

    }

    @Override
    public void setData(final ViewColumn viewColumn) {
        Log.i(TAG, "setData: " + viewColumn);
        super.setData(viewColumn);
        et_content1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This field is static, so when the result comes back it holds only the map name
                // of the column tapped last.
                ColumnMapName.TBYYMNAMEDRUG3 = viewColumn.getMapName();
                // The result arrives in the host activity's onActivityResult under code 5002, not
                // in this view.
                context.startActivityForResult(new Intent(context, YaoActivity.class), 5002);
            }
        });

    }

    @Override
    public ColumnValue getValue() {
        String content1 = et_content1.getText().toString();
        String content2 = et_content2.getText().toString();
        // Field 2 is added only when it is non-empty: "A" and "" give "A", and "" and "B" give
        // ",B". Neither field is trimmed.
        contentStr =content1 + (TextUtils.isEmpty(content2) ? "" : ("," + content2));
        if (TextUtils.isEmpty(content1) && TextUtils.isEmpty(content2)) {
            contentStr = "";
        }

        // Unlike ChDrug, inputKeyStr is not set here.
        return super.getValue();
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        String inputValue = columnValue.getInputValue();
        Log.i(TAG, "setValue: " + inputValue);
        try {
            // ",B" splits into two parts, so a value with an empty first field loads back
            // unchanged. Only the first comma splits, so a comma typed in field 2 stays there.
            String[] vs = inputValue.split(",", 2);
            if (vs.length == 1) {
                et_content1.setText(vs[0]);
            } else if (vs.length == 2) {
                et_content1.setText(vs[0]);
                et_content2.setText(vs[1]);
            }
        } catch (Exception e) {
            Log.i("jsc", "setValue: " + inputValue);
            e.printStackTrace();
        }
    }

    @Override
    public void setContent(String content) {
        try {
            Log.i(TAG, "setContent: " + content);
            if (content.contains("&")) {
                // Same rule as ChDrug: only content with '&' is applied, minus its last character.
                // Null content throws and is caught.
                et_content1.setText(content.substring(0, content.length() - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
