/*
 * Lists Statu rows as CheckedTextViews with at most one checked: the row whose index equals pos. A
 * tap sets pos from the tapped Statu's stored index, redraws every row so the old check clears,
 * and then hands the Statu to the listener. setPaints writes each entry's index into it and the
 * click relies on that, so entries must come through setPaints.
 */
package com.lordator.bp_road.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.lordator.bp_road.R;

import java.util.List;

/**
 * Single-choice list of the top filter drop-downs. The row at pos is checked; a tap checks the
 * tapped row and reports it.
 */
public class RecycleTopStatusAdapter extends RecyclerView.Adapter<RecycleTopStatusAdapter.Holder> {

    private List<Statu> paints;
    /**
     * Index of the checked row. It defaults to 0, and a value outside the list leaves every row
     * unchecked.
     */
    private int pos;
    private StatusLinsenter statusLinsenter;

    public RecycleTopStatusAdapter() {
        this(0);
    }

    public RecycleTopStatusAdapter(int pos) {
        this.pos = pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    /**
     * Each entry learns its position in the list, which getPostion gives back.
     */
    public void setPaints(List<Statu> paints) {
        this.paints = paints;
        for (int i = 0; i < paints.size(); i++) {
            // The index is written into the Statu objects themselves, so one Statu used in two
            // lists keeps the index from the later call.
            paints.get(i).postion = i;
        }
        notifyDataSetChanged();
    }

    public void setStatusLinsenter(StatusLinsenter statusLinsenter) {
        this.statusLinsenter = statusLinsenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_hos, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Statu statu = paints.get(position);
        holder.ctv.setText(statu.getTitle());
        holder.ctv.setChecked(position == pos);
        holder.ctv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos comes from the index that setPaints stored in the Statu.
                pos = statu.getPostion();
                // The redraw is requested before the listener runs, so a setPos made from inside
                // the listener has the final word.
                notifyDataSetChanged();
                if (statusLinsenter != null) {
                    statusLinsenter.onItemClick(statu);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paints == null ? 0 : paints.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        CheckedTextView ctv;

        Holder(View itemView) {
            super(itemView);
            ctv = itemView.findViewById(R.id.ctv);
        }
    }

    public interface StatusLinsenter {
        void onItemClick(Statu statu);
    }

    /**
     * A row: the title shown and the value the filter sends ("" for all).
     */
    public static class Statu {
        private String title;
        private String value;
        /**
         * Set only by setPaints; 0 until then.
         */
        private int postion;

        public Statu(String title, String value) {
            this.title = title;
            this.value = value;
        }

        public String getTitle() {
            return title;
        }

        public String getValue() {
            return value;
        }

        public int getPostion() {
            return postion;
        }
    }
}
