/*
 * Lists per-center question statistics, one row per CraHosQuesListEntity, showing the center name,
 * question totals, pending, unsolved, resolved and closed counts, and completion. addAndRefresh
 * appends a page of entities, while refresh replaces the whole list; both redraw every row. Each
 * holder looks up its text views once in its constructor, and onBindViewHolder only sets their
 * text.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.CraHosQuesListEntity;

import java.util.List;

public class HomeCRADetailsAdapter extends RecyclerView.Adapter<HomeCRADetailsAdapter.CRADetailsHolder> {
    private List<CraHosQuesListEntity> hoses;

    /**
     * Used only to inflate rows, so it must be valid for as long as rows are created.
     */
    private Context context;

    public HomeCRADetailsAdapter(final Context context){
        this.context = context;
    }

    public void addAndRefresh(List<CraHosQuesListEntity> hoses) {
        // The first call adopts the caller's list itself, and later calls addAll into that same
        // list, so the caller's first list grows too. For example, pages of 10 and then 5 entities
        // give 15 rows.
        if (this.hoses == null) {
            this.hoses = hoses;
        } else {
            this.hoses.addAll(hoses);
        }
        notifyDataSetChanged();
    }

    public void refresh(List<CraHosQuesListEntity> hoses) {
        // Passing null empties the adapter, because getItemCount returns 0 for a null list.
        this.hoses = hoses;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CRADetailsHolder holder, int position) {
        // RecyclerView asks only for positions below getItemCount, so this lookup stays in range
        // while the list is unchanged.
        CraHosQuesListEntity entity = hoses.get(position);
        holder.tvCenterName.setText(entity.getHosName());
        holder.tvQuesTotal.setText(entity.getQuestionCount());
        holder.tvPendingReview.setText(entity.getUnCheckedCount());
        holder.tvNotCompleted.setText(entity.getUnsolvedCount());
        holder.tvCompleted.setText(entity.getResolvedCount());
        holder.tvCompletedRate.setText(entity.getCompletion());
        holder.tvClosed.setText(entity.getColsedCount());
    }

    @Override
    public int getItemCount() {
        return hoses == null ? 0 : hoses.size();
    }

    @Override
    public CRADetailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's; attachToRoot is false because
        // RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cra_details_center_info, parent, false);
        return new CRADetailsHolder(view);
    }

    class CRADetailsHolder extends RecyclerView.ViewHolder {
        private TextView tvCenterName;
        private TextView tvQuesTotal;
        private TextView tvPendingReview;
        private TextView tvNotCompleted;
        private TextView tvCompleted;
        private TextView tvCompletedRate;
        private TextView tvClosed;

        CRADetailsHolder(View itemView) {
            super(itemView);
            tvCenterName = itemView.findViewById(R.id.tv_center_name);
            tvQuesTotal = itemView.findViewById(R.id.tv_question_total);
            tvPendingReview = itemView.findViewById(R.id.tv_pending_review);
            tvNotCompleted = itemView.findViewById(R.id.tv_not_completed);
            tvCompleted = itemView.findViewById(R.id.tv_completed);
            tvCompletedRate = itemView.findViewById(R.id.tv_completed_rate);
            tvClosed = itemView.findViewById(R.id.tv_closed);
        }
    }
}
