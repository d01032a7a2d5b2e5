/*
 * Shows one collapsible tab-history group. It has a header with name, type, date and remark, a
 * list of column entries in recGroupTab, and an expandable list of history entries in recChildTab.
 * initRec sets up both nested lists with their own adapters once per holder, and setData pushes
 * the bean's columns and history into them on each binding. The bean's isOpen flag decides whether
 * the history section shows. Clicks on the arrow area go to the listener given to
 * setArrowListener.
 */
package com.lordator.bp_road.ui.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.TabHistoryBean;
import com.lordator.bp_road.ui.adapter.TabHistoryChildAdapter;
import com.lordator.bp_road.ui.adapter.TabHistoryTopAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class TabHistoryHolder extends RecyclerView.ViewHolder {
    TextView tvType;
    TextView tvArrowType;
    TextView tvDate;
    TextView tvRemark;
    RecyclerView recGroupTab;
    RecyclerView recChildTab;
    LinearLayout llArrow;
    ImageView igArrow;
    public View itemView;
    private Context context;
    private TabHistoryTopAdapter topAdapter;
    private TabHistoryChildAdapter childAdapter;
    LinearLayout llChild;
    TextView tvName;

    public TabHistoryHolder(View itemView, Context context) {
        super(itemView);
        this.itemView = itemView;
        this.context = context;
        ButterKnife.bind(this, itemView);

        // initRec runs after binding because it configures recGroupTab and recChildTab, which are
        // null before that.
        initRec();
    }

    private void initRec() {
        recGroupTab.setLayoutManager(new LinearLayoutManager(context));
        // Column entries are separated by 1dp lines inset 20dp on both sides.
        recGroupTab.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .size(Util.dp2px(context, 1.0f))
                .margin(Util.dp2px(context, 20.0f), Util.dp2px(context, 20.0f))
                .colorResId(R.color.white_ee)
                .build());
        // Nested scrolling is turned off on both inner lists, so they take no part in nested
        // scrolling with the outer list.
        recGroupTab.setNestedScrollingEnabled(false);
        this.topAdapter = new TabHistoryTopAdapter(context);
        recGroupTab.setAdapter(topAdapter);

        recChildTab.setLayoutManager(new LinearLayoutManager(context));
        recChildTab.setNestedScrollingEnabled(false);

        childAdapter = new TabHistoryChildAdapter(context);
        recChildTab.setAdapter(childAdapter);

    }

    public void setData(TabHistoryBean tabHistoryBean) {
        if (tabHistoryBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(tabHistoryBean.userName)) {
            tvName.setText(tabHistoryBean.userName);
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tabHistoryBean.type)) {
            tvType.setText(tabHistoryBean.type);
            tvType.setVisibility(View.VISIBLE);
        } else {
            tvType.setVisibility(View.GONE);
        }
        // The open state is read from the bean, not kept in the holder, so a recycled holder shows
        // each group open or closed by its own data. Open shows the history section with the close
        // icon; closed hides it with the open icon.
        if (tabHistoryBean.isOpen) {
            tvArrowType.setText("收起");
            igArrow.setImageResource(R.mipmap.tab_history_close);
            llChild.setVisibility(View.VISIBLE);
        } else {
            tvArrowType.setText("展开");
            igArrow.setImageResource(R.mipmap.tab_history_open);
            llChild.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tabHistoryBean.date)) {
            tvDate.setText(tabHistoryBean.date);
            tvDate.setVisibility(View.VISIBLE);
        } else {
            tvDate.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tabHistoryBean.remark)) {
            tvRemark.setText(tabHistoryBean.remark);
            tvRemark.setVisibility(View.VISIBLE);
        } else {
            tvRemark.setVisibility(View.GONE);
        }
        // With no history the arrow area is hidden, so the section has no control to open it. The
        // child adapter keeps the list it was last given.
        if (tabHistoryBean.history == null || 0 == tabHistoryBean.history.size()) {
            llArrow.setVisibility(View.GONE);
        } else {

            llArrow.setVisibility(View.VISIBLE);
            if (null != childAdapter) {
                childAdapter.setData(tabHistoryBean.history);
            }
        }

        // Columns are handed over without the null or empty check that history gets.
        if (null != topAdapter) {
            topAdapter.setData(tabHistoryBean.columns);
        }

    }

    public void setArrowListener(View.OnClickListener arrowListener) {
        // The null check skips the call once unbind has cleared llArrow.
        if (null != llArrow) {

            llArrow.setOnClickListener(arrowListener);
        }
    }
}
