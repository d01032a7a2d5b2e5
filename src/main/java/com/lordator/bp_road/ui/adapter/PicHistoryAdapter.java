/*
 * Lists groups of pictures, one row per PicHistoryBean. Each row holder gets its bean plus flags
 * telling it whether the row is first or last. Taps on a picture inside a row reach one
 * OnItemChildListener as a (group, child) position pair. getGroupBean and getChildBean turn that
 * pair back into beans and return null for any position out of range. setData replaces the list
 * and redraws every row.
 */
package com.lordator.bp_road.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.PicHistoryBean;
import com.lordator.bp_road.entity.PicHistoryBean.PicBean;
import com.lordator.bp_road.ui.holder.PicHistoryHolder;

import java.util.List;

public class PicHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<PicHistoryBean> beanList;
    private OnItemChildListener itemChildListener;

    public PicHistoryAdapter(Context context) {
        this.context = context;
    }

    public List<PicHistoryBean> getBeanList() {
        return beanList;
    }


    /**
     * Returns null when the group is missing, its data list is null, or the child index is out of
     * range; for a group holding 3 pictures, childPosition 3 gives null.
     */
    public PicBean getChildBean(int groupPosition, int childPosition) {
        PicHistoryBean parentBean = getGroupBean(groupPosition);
        if (parentBean == null || parentBean.data == null) {
            return null;
        }
        if (childPosition < 0 || childPosition >= parentBean.data.size()) {
            return null;
        }
        return parentBean.data.get(childPosition);
    }

    public PicHistoryBean getGroupBean(int groupPosition) {
        if (beanList == null) {
            return null;
        }
        if (groupPosition < 0 || groupPosition >= beanList.size()) {
            return null;
        }
        return beanList.get(groupPosition);
    }

    public void setData(List<PicHistoryBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses App.context, while the adapter's own context is what the holder receives.
        return new PicHistoryHolder(LayoutInflater.from(App.context).inflate(R.layout.item_pic_hostory, parent, false), context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PicHistoryHolder) {
            PicHistoryHolder history = (PicHistoryHolder) holder;
            history.itemView.setTag(position);
            // The two flags are "is last" and "is first"; with 4 groups, row 3 is last and row 0
            // is first, and a single group is both.
            history.setData(beanList.get(position), position == beanList.size() - 1, position == 0);
            // Each bind installs a new child listener that captures this row's position, which is
            // reported as the group index.
            history.setChildItemListener(childPosition -> {
                // The listener is read when the tap happens, so one set after binding still
                // receives it.
                if (itemChildListener != null) {
                    itemChildListener.onChildItem(position, childPosition);
                }
            });
        }
    }

    public void setOnChildListener(OnItemChildListener childListener) {
        itemChildListener = childListener;
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    public interface OnItemChildListener {
        void onChildItem(int groupPosition, int childPosition);
    }
}
