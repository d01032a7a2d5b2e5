/*
 * Shows a form field as a ruler: setData picks one of two ruler views by the width of the range
 * and configures it, dragging the ruler writes the value and unit into a progress label, setValue
 * puts a saved value back onto the ruler, and getValue reads the label back. The label text is the
 * shared state, so getValue returns whatever the ruler or setValue last wrote there. setData must
 * run before setValue, because the ruler field is only assigned in setData.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.view.MyRulerView;

import java.util.ArrayList;

public class ChRule extends BaseView {

    private MyRulerView ruler;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvProgress;

    public ChRule(Activity context) {
        this(context, null);
    }

    public ChRule(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_rule, this);
        tvRight = mRootView.findViewById(R.id.tv_right);
        tvLeft = mRootView.findViewById(R.id.tv_left);
        initView(mRootView);
    }

    private void initView(View mRootView) {
        tv_title = mRootView.findViewById(R.id.tv_title);
        tvProgress = mRootView.findViewById(R.id.tv_progress);

    }

    @Override
    public void setData(ViewColumn viewColumn) {
        super.setData(viewColumn);

        // A range of 0 to 0 counts as unset and is written back into viewColumn as 0 to 100, so
        // later calls to getRulerMin and getRulerMax see the default.
        if (viewColumn.getRulerMax() == 0 && viewColumn.getRulerMin() == 0) {
            viewColumn.setRulerMax(100);
            viewColumn.setRulerMin(0);

        }
        // Spans of 10 or less use the second ruler view: min 0 and max 5 gives ruler2, while 0 to
        // 100 gives ruler.
        if ((viewColumn.getRulerMax() - viewColumn.getRulerMin()) <= 10) {
            ruler = mRootView.findViewById(R.id.ruler2);
        } else {
            ruler = mRootView.findViewById(R.id.ruler);
        }
        ruler.setVisibility(View.VISIBLE);
        ruler.setValue(viewColumn.getRulerMin(), viewColumn.getRulerMax(),
                viewColumn.getRulerMin(), 1, 10);
        tv_title.setText(viewColumn.getColumnName());
        tvLeft.setText(viewColumn.getScaleStart());
        tvRight.setText(viewColumn.getScaleEnd());
        ruler.setOnValueChangedListener(new MyRulerView.OnValueChangedListener() {
            @Override
            public void onValueChanged(float value) {
                // The cast truncates, so 37.8 with unit "kg" shows "37kg".
                tvProgress.setText((int) value + getUnit());
            }
        });
    }

    @Override
    public void setValue(ColumnValue columnValue) {

        Log.e("columnetInputValue", columnValue.getInputValue() + "");
        if (TextUtils.isEmpty(columnValue.getInputValue()) || TextUtils.isEmpty(columnValue.getInputKey())) {
            return;
        }
        tvProgress.setText(columnValue.getInputKey());

        // Float.valueOf is not guarded, so a non-numeric input value throws here. An out-of-range
        // value, such as 150 on a 0 to 100 ruler, falls back to the ruler minimum.
        float valueFloat = Float.valueOf(columnValue.getInputValue());

        if (valueFloat < ruler.getMinValue() || valueFloat > ruler.getMaxValue()) {
            valueFloat = ruler.getMinValue();
        }
        Log.e("columnetInputValue2", valueFloat + "");

        // At the minimum, the ruler stays where setData placed it, so only values above the
        // minimum move it.
        if (valueFloat > viewColumn.getRulerMin()) {
            ruler.setValue((float) viewColumn.getRulerMin(), (float) viewColumn.getRulerMax(), valueFloat, 1, 10);
        }
    }

    @Override
    public ColumnValue getValue() {
        String valueText = getValueText();
        String unit = getUnit();
        String value = valueText;

        // Strips a trailing unit for the raw value: "37kg" with unit "kg" gives the value "37",
        // while the key keeps "37kg".
        if (!TextUtils.isEmpty(unit) && valueText.endsWith(unit)) {

            value = valueText.substring(0, valueText.length() - unit.length());
        }
        return new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(), viewColumn.getColumnInputType(), value, valueText, "", new ArrayList<>());
    }

    private String getValueText() {
        return tvProgress.getText().toString();
    }

    @Override
    public String getUnit() {
        return super.getUnit();
    }
}
