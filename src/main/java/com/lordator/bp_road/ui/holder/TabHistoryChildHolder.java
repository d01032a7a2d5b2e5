/*
 * Shows one entry of a tab-history change log: who made it, its type, time and remarks, the query
 * fields, and the values before and after the change. setData first sets the connector lines from
 * the caller's position flags. It then fills each text view and hides it when empty. Last, it
 * builds the before and after value lists by inflating one row per TabHistoryTopBean through
 * addTabView, which clears old rows first.
 */
package com.lordator.bp_road.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.TabHistoryChildBean;
import com.lordator.bp_road.entity.TabHistoryTopBean;

import java.util.List;

public class TabHistoryChildHolder extends RecyclerView.ViewHolder {
    View vLine;
    TextView tvUserName;
    LinearLayout llOldTab;
    LinearLayout llTab;
    LinearLayout llNewTab;
    TextView tvRemark;
    public View itemView;
    private Context context;
    View vLineTop;
    TextView tvName;
    TextView tvType;
    TextView tvTime;
    TextView tvQueryField;
    TextView tvQueryType;
    TextView tvQueryRemark;

    public TabHistoryChildHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public void setData(TabHistoryChildBean historyChildBean, boolean isEndPosition, boolean isFirst) {
        // The line flags are applied before the null check, so even a null bean gets the
        // connectors for its position.
        if (isEndPosition) {
            vLine.setVisibility(View.GONE);
        } else {
            vLine.setVisibility(View.VISIBLE);
        }
        if (isFirst) {
            vLineTop.setVisibility(View.INVISIBLE);
        } else {
            vLineTop.setVisibility(View.VISIBLE);
        }
        if (historyChildBean == null) {
            return;
        }
        // Unlike the other fields, an empty role name clears the text but keeps tvName visible.
        if (!TextUtils.isEmpty(historyChildBean.roleName)) {
            tvName.setText(historyChildBean.roleName);
        } else {
            tvName.setText("");
        }
        if (!TextUtils.isEmpty(historyChildBean.type)) {
            tvType.setText(historyChildBean.type);
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(historyChildBean.questionColNamne)) {
            tvQueryField.setText(historyChildBean.questionColNamne);
            tvQueryField.setVisibility(View.VISIBLE);
        } else {
            tvQueryField.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(historyChildBean.questionType)) {
            tvQueryType.setText(historyChildBean.questionType);
            tvQueryType.setVisibility(View.VISIBLE);
        } else {
            tvQueryType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(historyChildBean.questionRemark)) {
            tvQueryRemark.setText(historyChildBean.questionRemark);
            tvQueryRemark.setVisibility(View.VISIBLE);
        } else {
            tvQueryRemark.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(historyChildBean.userName)) {
            tvUserName.setText(historyChildBean.userName);
            tvUserName.setVisibility(View.VISIBLE);
        } else {
            tvUserName.setVisibility(View.GONE);
        }
        // The date string is shown as given, without the formatting the picture-history holder
        // applies.
        if (TextUtils.isEmpty(historyChildBean.date)) {
            tvTime.setVisibility(View.GONE);
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setText(historyChildBean.date);
            tvTime.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(historyChildBean.remark)) {
            tvRemark.setText(historyChildBean.remark);
            tvRemark.setVisibility(View.VISIBLE);
        } else {
            tvRemark.setVisibility(View.GONE);
        }
        // A null or empty before list only hides llOldTab. Rows it held from an earlier binding
        // stay inside it, hidden.
        if (historyChildBean.before == null || historyChildBean.before.size() == 0) {
            llOldTab.setVisibility(View.GONE);
        } else {
            llOldTab.setVisibility(View.VISIBLE);
            addTabView(llOldTab, historyChildBean.before);
        }

        // For the after values, visibility is set on llTab while the rows are built in llNewTab.
        if (historyChildBean.after == null || historyChildBean.after.size() == 0) {
            llTab.setVisibility(View.GONE);
        } else {
            llTab.setVisibility(View.VISIBLE);
            addTabView(llNewTab, historyChildBean.after);

        }

    }

    /**
     * Fills parent with one inflated item_tab_history_tab_child row per bean, in list order.
     * Callers pass a non-null, non-empty list, since size() is read without a check.
     */
    private void addTabView(LinearLayout parent, List<TabHistoryTopBean> topBeans) {
        // Removing the existing children first keeps a recycled holder from appending to the rows
        // of its previous binding.
        parent.removeAllViews();
        int length = topBeans.size();
        for (int i = 0; i < length; i++) {
            TabHistoryTopBean bean = topBeans.get(i);
            // Inflating with parent but attachToRoot false gives the row the parent's layout
            // params type without adding it. The row is added explicitly at the end of the loop.
            View view = LayoutInflater.from(context).inflate(R.layout.item_tab_history_tab_child, parent, false);
            TextView tvColumnName = (TextView) view.findViewById(R.id.tv_columnName);
            TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
            View viewLine = view.findViewById(R.id.view_line);
            // An empty column name or value leaves the freshly inflated text as the layout defines
            // it.
            if (!TextUtils.isEmpty(bean.columnName)) {
                tvColumnName.setText(bean.columnName);
            }
            if (!TextUtils.isEmpty(bean.value)) {
                tvValue.setText(bean.value);
            }

            // The divider is hidden only under the last row. With three beans, indices 0 and 1
            // show it and index 2 hides it.
            if (i == length - 1) {
                viewLine.setVisibility(View.GONE);
            } else {
                viewLine.setVisibility(View.VISIBLE);
            }
            parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }
}
