/*
 * Shows TabHistoryBean rows, each with an arrow that toggles the bean's isOpen flag. The flag is
 * stored on the bean, not in the holder, so a row's state survives rebinding and recycling and is
 * visible to any other holder of the same list. Each toggle redraws the whole list.
 */
package com.lordator.bp_road.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.TabHistoryBean;
import com.lordator.bp_road.ui.holder.TabHistoryHolder;

import java.util.List;

public class TabHistoryAdapter extends RecyclerView.Adapter {

    private List<TabHistoryBean> historyBeans;
    private Context context;

    public TabHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<TabHistoryBean> historyBeans) {
        this.historyBeans = historyBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabHistoryHolder(LayoutInflater.from(context).inflate(R.layout.item_tab_history_group, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TabHistoryHolder) {
            TabHistoryHolder history = (TabHistoryHolder) holder;
            history.itemView.setTag(position);
            history.setData(historyBeans.get(position));
            // The arrow acts on the position captured at bind time, which is valid because every
            // toggle rebinds all rows.
            history.setArrowListener(view -> {
                setOpenItemChild(position);
            });
        }
    }

    private void setOpenItemChild(int position) {
        if (historyBeans == null) {
            return;
        }
        TabHistoryBean data = getItemData(position);
        if (data == null) {
            return;
        }
        // The flip writes into the caller's list object: a closed row becomes open, and a second
        // tap closes it again.
        data.isOpen = !data.isOpen;
        // A full refresh rebinds every visible row, not just the toggled one.
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null list or an out-of-range position, so a stale position makes the
     * toggle do nothing.
     */
    private TabHistoryBean getItemData(int position) {
        if (historyBeans == null) {
            return null;
        }
        if (position < 0 || position >= historyBeans.size()) {
            return null;
        }
        return historyBeans.get(position);
    }

    @Override
    public int getItemCount() {
        return historyBeans == null ? 0 : historyBeans.size();
    }
}
