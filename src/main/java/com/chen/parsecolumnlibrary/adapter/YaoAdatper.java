/*
 * Shows a list of strings as plain TextViews built in code, one per row, and reports taps through
 * IItenClick with the row's current adapter position. setData replaces the whole list and
 * refreshes every row. The adapter keeps the list object it was given, so later changes to that
 * list show only after another notify.
 */
package com.chen.parsecolumnlibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 药物分类搜索结果列表，点击一项回调其位置
 */
public class YaoAdatper extends RecyclerView.Adapter<YaoAdatper.Holder> {
    private List<String> data = new ArrayList<>();
    private IItenClick iItenClick;

    public interface IItenClick {
        void onItemClick(int position);
    }

    public void setiItenClick(IItenClick iItenClick) {
        this.iItenClick = iItenClick;
    }

    /**
     * null 清空列表
     */
    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        // 12 dp converted to pixels for the current screen density and applied on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(textView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.textView.setText(data.get(position));
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than captured at bind time,
                // so it stays correct after items move; during a layout change it can be
                // NO_POSITION (-1).
                if (iItenClick != null) iItenClick.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView textView;

        Holder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}
