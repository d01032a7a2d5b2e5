/*
 * Shows one TabHistoryTopHolder row per TabHistoryTopBean. setData replaces the list and redraws
 * all rows, and there are no click callbacks.
 */
package com.lordator.bp_road.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.TabHistoryTopBean;
import com.lordator.bp_road.ui.holder.TabHistoryTopHolder;

import java.util.List;

public class TabHistoryTopAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<TabHistoryTopBean> historyBeans;

    public TabHistoryTopAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TabHistoryTopBean> historyBeans) {
        this.historyBeans = historyBeans;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike the other history holders, this one is built without a context.
        return new TabHistoryTopHolder(LayoutInflater.from(context).inflate(R.layout.item_tab_history_top, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabHistoryTopHolder) {
            TabHistoryTopHolder top = (TabHistoryTopHolder) holder;
            // The tag stores the adapter position on the row view, where code holding only the
            // view can read it.
            top.itemView.setTag(position);
            top.setData(historyBeans.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // An unset list yields zero rows, so binding starts only after setData.
        return historyBeans == null ? 0 : historyBeans.size();
    }
}
