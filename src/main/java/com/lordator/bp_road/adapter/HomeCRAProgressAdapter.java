/*
 * Lists per-center monitoring progress, one row per CraHosListEntity, showing the center name,
 * visit count, monitoring not started, uncommitted, in progress and completed, and completion.
 * addAndRefresh appends a page to the held list, while refresh swaps the list out; both then
 * redraw every row. Each holder finds its text views once when it is built, and onBindViewHolder
 * only copies entity values into them.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.CraHosListEntity;

import java.util.List;

public class HomeCRAProgressAdapter extends RecyclerView.Adapter<HomeCRAProgressAdapter.CRAProgressHolder> {
    private List<CraHosListEntity> hoses;
    /**
     * Kept from construction and used only by onCreateViewHolder to inflate rows.
     */
    private Context context;

    public HomeCRAProgressAdapter(final Context context){
        this.context = context;
    }

    public void addAndRefresh(List<CraHosListEntity> hoses) {
        // With no list yet the given list is kept as is; afterwards new entities are appended into
        // that first list, which the caller also holds. For example, pages of 20 and then 3 give
        // 23 rows.
        if (this.hoses == null) {
            this.hoses = hoses;
        } else {
            this.hoses.addAll(hoses);
        }
        notifyDataSetChanged();
    }

    public void refresh(List<CraHosListEntity> hoses) {
        // Replaces the list wholesale with no copy, and a null list shows no rows.
        this.hoses = hoses;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CRAProgressHolder holder, int position) {
        // Each bind overwrites all seven text fields, so a recycled row keeps nothing from its
        // previous entity.
        CraHosListEntity entity = hoses.get(position);
        holder.tvCenterName.setText(entity.getHosName());
        holder.tvVisitNum.setText(entity.getVisitCount());
        holder.tvUnStartMonitor.setText(entity.getUnStartInspectCount());
        holder.tvUnCompleted.setText(entity.getUnCommitCount());
        holder.tvBeingMonitor.setText(entity.getIsInspectCount());
        holder.tvCompletedRate.setText(entity.getCompletion());
        holder.tvCompletedMonitor.setText(entity.getCompleteInspectCount());
    }

    @Override
    public int getItemCount() {
        return hoses == null ? 0 : hoses.size();
    }

    @Override
    public CRAProgressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the adapter's stored context for inflation and lets RecyclerView attach the view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cra_progress_center_info, parent, false);
        return new CRAProgressHolder(view);
    }

    class CRAProgressHolder extends RecyclerView.ViewHolder {
        private TextView tvCenterName;
        private TextView tvVisitNum;
        private TextView tvUnStartMonitor;
        private TextView tvUnCompleted;
        private TextView tvBeingMonitor;
        private TextView tvCompletedRate;
        private TextView tvCompletedMonitor;

        CRAProgressHolder(View itemView) {
            super(itemView);
            tvCenterName = itemView.findViewById(R.id.tv_center_name);
            tvVisitNum = itemView.findViewById(R.id.tv_visit_num);
            tvUnStartMonitor = itemView.findViewById(R.id.tv_un_start_monitor);
            tvUnCompleted = itemView.findViewById(R.id.tv_uncommited);
            tvBeingMonitor = itemView.findViewById(R.id.tv_being_monitor);
            tvCompletedRate = itemView.findViewById(R.id.tv_completed_rate);
            // The id names here are the ones the row layout must define; a missing id leaves the
            // field null.
            tvCompletedMonitor = itemView.findViewById(R.id.tv_completed_monito);
        }
    }
}
