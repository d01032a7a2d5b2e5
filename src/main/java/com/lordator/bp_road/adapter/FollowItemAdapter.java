/*
 * Shows follow-up entries in a RecyclerView and picks one of two getter sets per row, chosen by
 * whether getPatient_Number is null. Each row's name, number, group, visit name, visit-time line
 * and day text go into an item_follow row bound by FollowItemViewHoler, and the day text gets one
 * of two colors by a text check. setAdapterData replaces the list and refreshes; taps go to the
 * listener set with setiClickListener.
 */
package com.lordator.bp_road.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.FollowItem;

import java.util.List;

public class FollowItemAdapter extends RecyclerView.Adapter<FollowItemAdapter.FollowItemViewHoler> {
    private  List<FollowItem> followItemList=null;
     private  OnItemClickListener iClickListener=null;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    public void setiClickListener(OnItemClickListener iClickListener){
       this.iClickListener=iClickListener;
    }
      public void  setAdapterData(List<FollowItem> followItemList){
         this.followItemList=followItemList;
         notifyDataSetChanged();
      }
    @Override
    public FollowItemViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow, parent, false);
        FollowItemViewHoler followItemViewHoler = new FollowItemViewHoler(view);
        return followItemViewHoler;
    }

    @Override
    public void onBindViewHolder(final FollowItemViewHoler holder, int position) {
        FollowItem item = followItemList.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's layout position at click time rather than the bound position,
                // so a row that has moved since binding reports where it now sits.
                int pos = holder.getLayoutPosition();//当前点击的项
                if (iClickListener != null) {
                    iClickListener.onItemClick(v, pos);
                }
            }
        });
        // getPatient_Number alone chooses the branch: an item with number "P01" uses
        // getPatient_Name_Short and getDays, while a null number falls to getPatientName and
        // getOutDays.
        if(item.getPatient_Number()!=null){
            //随访计划数据
            holder.tvName.setText(item.getPatient_Name_Short());
            holder.tvNumber.setText(item.getPatient_Number());
            holder.tvGroup.setText(item.getGroupValue());
            holder.tvZhouqi.setText(item.getTableInfoName());
            holder.tvZhouqi.setText(item.getVisitValue());
            holder.tv_visit_next.setText(Util.getString(R.string.next_visit_time)+item.getNextDate());
            holder.tvDay.setText(item.getDays());
            // The color is chosen on every bind, so a recycled row never keeps the previous row's
            // color.
            if (item.getDays().contains("逾期")) {
                //超期
                holder.tvDay.setTextColor(Color.parseColor("#FD6B4B"));
            } else {
                //未到期
                holder.tvDay.setTextColor(Color.parseColor("#41C36F"));
            }
        }else {
            //计划外随访数据
            holder.tvName.setText(item.getPatientName());
            holder.tvNumber.setText(item.getPatientNumber());
            holder.tvGroup.setText(item.getPatientGroup());
            holder.tvZhouqi.setText(item.getVisitName());
            // A visit date containing "~" gets the first prefix and any other value gets the
            // second; for example, "a~b" takes the first and "a" takes the second.
            if(item.getVisitDate().contains("~")){
                holder.tv_visit_next.setText("预计计划外访视时间"+item.getVisitDate());
            }else {
                holder.tv_visit_next.setText("访视时间"+item.getVisitDate());
            }

            holder.tvDay.setText(item.getOutDays());

            // Stops before coloring when getOutDays is null, because contains on null would throw
            // a NullPointerException.
            if (item.getOutDays()==null){
                return;
            }
            if (item.getOutDays().contains("逾期")) {
                //超期
                holder.tvDay.setTextColor(Color.parseColor("#FD6B4B"));
            } else {
                //未到期
                holder.tvDay.setTextColor(Color.parseColor("#41C36F"));
            }
        }
    }
    @Override
    public int getItemCount() {
        return followItemList!=null?followItemList.size():0;
    }

    /**
     * An inner (non-static) holder, so each one keeps a reference to the adapter; ButterKnife
     * fills its package-visible fields.
     */
    class  FollowItemViewHoler extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.tv_group)
        TextView tvGroup;
        @BindView(R.id.tv_zhouqi)
        TextView tvZhouqi;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_visit_next)
        TextView tv_visit_next;

        public FollowItemViewHoler(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
