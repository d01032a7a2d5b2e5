/*
 * Shows TabHistoryChildBean rows, and each holder is given its bean plus whether the row is last
 * or first. setData swaps the list and redraws all rows, and a null list shows nothing.
 */
package com.lordator.bp_road.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.TabHistoryChildBean;
import com.lordator.bp_road.ui.holder.TabHistoryChildHolder;

import java.util.List;

public class TabHistoryChildAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TabHistoryChildBean> historyBeans;

    public TabHistoryChildAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TabHistoryChildBean> historyBeans) {
        this.historyBeans = historyBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHistoryChildHolder(LayoutInflater.from(context).inflate(R.layout.item_tab_history_child, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabHistoryChildHolder) {
            TabHistoryChildHolder child = (TabHistoryChildHolder) holder;
            child.itemView.setTag(position);
            // The flags are "is last" then "is first"; with 3 rows, row 2 is last and row 0 is
            // first, and a single row is both.
            child.setData(historyBeans.get(position), position == historyBeans.size() - 1, position == 0);
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from being called before setData.
        return historyBeans == null ? 0 : historyBeans.size();
    }
}
