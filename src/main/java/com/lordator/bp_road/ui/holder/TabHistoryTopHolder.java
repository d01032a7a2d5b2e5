/*
 * Binds one TabHistoryTopBean into a row view: the constructor looks up both text views once, and
 * setData fills them with the bean's column name and value.
 */
package com.lordator.bp_road.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.TabHistoryTopBean;

/**
 * One column name and value at the top of a table's history.
 */
public class TabHistoryTopHolder extends RecyclerView.ViewHolder {
    public View itemView;
    private TextView tvColumnName;
    private TextView tvValue;

    public TabHistoryTopHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        tvColumnName = itemView.findViewById(R.id.tv_columnName);
        tvValue = itemView.findViewById(R.id.tv_value);
    }

    public void setData(TabHistoryTopBean bean) {
        // A null or empty string from the bean shows as blank text, and the value on the next line
        // is handled the same way.
        tvColumnName.setText(TextUtils.isEmpty(bean.columnName) ? "" : bean.columnName);
        tvValue.setText(TextUtils.isEmpty(bean.value) ? "" : bean.value);
    }
}
