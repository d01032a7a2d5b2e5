/*
 * Shows the pictures of one group, one PicHistoryChildHolder per PicBean, and reports an image tap
 * by its position to an optional OnChildClickListener. setData swaps the list and redraws all
 * rows, and a null list gives no rows.
 */
package com.lordator.bp_road.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.PicHistoryBean.PicBean;
import com.lordator.bp_road.ui.holder.PicHistoryChildHolder;

import java.util.List;

public class PicHistoryChildAdapter extends RecyclerView.Adapter {

    private List<PicBean> picBeans;
    private OnChildClickListener clickListener;

    public void setData(List<PicBean> picBeans) {
        this.picBeans = picBeans;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHistoryChildHolder(LayoutInflater.from(App.context).inflate(R.layout.item_pic_child_view, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PicHistoryChildHolder) {
            PicHistoryChildHolder childHolder = (PicHistoryChildHolder) holder;
            childHolder.itemView.setTag(position);
            childHolder.setData(picBeans.get(position));
            // Every bind replaces the click handler with one that captures this position. The
            // listener field is checked at tap time, so a tap before setChildListener is ignored.
            childHolder.setImgClickListener(view -> {
                if (clickListener != null) {
                    clickListener.childClick(position);
                }
            });
        }
    }

    public void setChildListener(OnChildClickListener childListener) {
        clickListener = childListener;
    }

    @Override
    public int getItemCount() {
        // An unset or null list counts as empty, which keeps the list.get call in onBindViewHolder
        // from running.
        return picBeans == null ? 0 : picBeans.size();
    }

    public interface OnChildClickListener {
        void childClick(int position);
    }
}
