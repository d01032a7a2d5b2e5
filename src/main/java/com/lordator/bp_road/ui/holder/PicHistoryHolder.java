/*
 * Shows one group in a picture-history timeline. Each group has a header with user name, type,
 * time and date, plus a nested RecyclerView that lists the group's pictures through a
 * PicHistoryChildAdapter. The constructor binds the views and builds the nested list once, so each
 * rebinding only pushes new values and hands historyBean.data to the same adapter. The caller's
 * isFirst and isNoShow flags decide whether the connector lines above and below the row are shown.
 */
package com.lordator.bp_road.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordator.bp_road.common.TimeUtil;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.PicHistoryBean;
import com.lordator.bp_road.ui.adapter.PicHistoryChildAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class PicHistoryHolder extends RecyclerView.ViewHolder {
    TextView tvDate;
    TextView tvTime;
    View viewTab;
    View vLine;
    TextView tvName;
    TextView tvType;
    RecyclerView recChild;
    View vLineTop;
    public View itemView;
    private Context context;
    private PicHistoryChildAdapter childAdapter;

    public PicHistoryHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.itemView = itemView;
        this.context = context;
        // initRec must run after ButterKnife.bind, because it uses recChild, which stays null
        // until binding.
        initRec();
    }

    private void initRec() {
        recChild.setLayoutManager(new LinearLayoutManager(context));
        childAdapter = new PicHistoryChildAdapter();
        recChild.setAdapter(childAdapter);

        // The divider is transparent and 5dp high, so it only adds spacing between child pictures.
        recChild.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
                .size(Util.dp2px(context, 5.0f))
                .colorResId(android.R.color.transparent)
                .build());
    }

    public void setData(PicHistoryBean historyBean, boolean isNoShow, boolean isFirst) {
        if (historyBean == null) {
            return;
        }
        // The first row sets its top line to INVISIBLE rather than GONE, so the line keeps its
        // space in the layout while not being drawn.
        if (isFirst) {
            vLineTop.setVisibility(View.INVISIBLE);

        } else {
            vLineTop.setVisibility(View.VISIBLE);
        }
        // The color string is parsed before the texts are set. A null or unparseable value is
        // caught, and the type text keeps the color it already had.
        setTypeColor(historyBean.color);
        if (!TextUtils.isEmpty(historyBean.userName)) {
            tvName.setText(historyBean.userName);
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(historyBean.type)) {
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(historyBean.type);
        } else {
            tvType.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(historyBean.date)) {
            tvTime.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        } else {
            // Time and date both come from the same date string through two TimeUtil helpers. Each
            // view is hidden on its own if its helper returns an empty result.
            String st = TimeUtil.getPicTime(historyBean.date);
            if (!TextUtils.isEmpty(st)) {
                tvTime.setText(st);
                tvTime.setVisibility(View.VISIBLE);
            } else {
                tvTime.setVisibility(View.GONE);
            }
            st = TimeUtil.getPicDate(historyBean.date);
            if (!TextUtils.isEmpty(st)) {
                tvDate.setText(st);
                tvDate.setVisibility(View.VISIBLE);
            } else {
                tvDate.setVisibility(View.GONE);
            }

        }
        if (!isNoShow) {
            vLine.setVisibility(View.VISIBLE);
        } else {
            vLine.setVisibility(View.GONE);

        }

        // Hands this group's pictures to the single child adapter created in initRec.
        childAdapter.setData(historyBean.data);

    }

    public void setChildItemListener(PicHistoryChildAdapter.OnChildClickListener childItemListener) {
        // A null listener is ignored, so any listener set earlier stays on the adapter.
        if (null != childAdapter && null != childItemListener) {
            childAdapter.setChildListener(childItemListener);
        }
    }

    private void setTypeColor(String color) {
        try {
            tvType.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
