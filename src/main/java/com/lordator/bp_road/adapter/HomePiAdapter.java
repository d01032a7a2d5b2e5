/*
 * Lists hospital visit progress for a PI view, one row per HospitalVisitInfo, showing the
 * hospital's full name, enrolled count, visit count, completed monitoring visits and rate.
 * addAndRefresh appends to the held list and refresh replaces it; both redraw all rows. Holders
 * find their views once, and onBindViewHolder writes the current item's values into them.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.HosListEntity;

import java.util.List;

public class HomePiAdapter extends RecyclerView.Adapter<HomePiAdapter.PIHolder> {
    private List<HosListEntity.HospitalVisitInfo> hoses;

    private Context context;

    public HomePiAdapter(final Context context){
        this.context = context;
    }

    /**
     * The first call keeps the caller's list, and later calls add into it. Appending two pages of
     * 8 gives 16 rows and also grows the caller's first list.
     */
    public void addAndRefresh(List<HosListEntity.HospitalVisitInfo> hoses) {
        if (this.hoses == null) {
            this.hoses = hoses;
        } else {
            this.hoses.addAll(hoses);
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list without copying; null gives an empty adapter through getItemCount.
     */
    public void refresh(List<HosListEntity.HospitalVisitInfo> hoses) {
        this.hoses = hoses;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PIHolder holder, int position) {
        HosListEntity.HospitalVisitInfo info = hoses.get(position);
        holder.tvCenterName.setText(info.getHos_Full_Name());
        // Counts are turned into text with String.valueOf before display. The rate getter's value
        // is passed to setText as it is.
        holder.tvGroupPersonNum.setText(String.valueOf(info.get入组人数()));
        holder.tvVisitNum.setText(String.valueOf(info.get入组访视数()));
        holder.tvComCheckNum.setText(String.valueOf(info.get已完成监查访视数()));
        holder.tvCompletionRate.setText(info.getRate());
    }

    @Override
    public int getItemCount() {
        return hoses == null ? 0 : hoses.size();
    }

    @Override
    public PIHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_center_info, parent, false);
        return new PIHolder(view);
    }

    class PIHolder extends RecyclerView.ViewHolder {
        private TextView tvCenterName;
        private TextView tvGroupPersonNum;
        private TextView tvVisitNum;
        private TextView tvComCheckNum;
        private TextView tvCompletionRate;

        PIHolder(View itemView) {
            super(itemView);
            tvCenterName = itemView.findViewById(R.id.tv_center_name);
            tvGroupPersonNum = itemView.findViewById(R.id.tv_group_person_num);
            tvVisitNum = itemView.findViewById(R.id.tv_visit_num);
            tvComCheckNum = itemView.findViewById(R.id.tv_com_check_num);
            tvCompletionRate = itemView.findViewById(R.id.tv_completion_rate);
        }
    }
}
