/*
 * Lists monitoring entries, one row per CraMontitorCenterEntity, showing patient name and number,
 * module, hospital, visit name and visit date, with "--" for any null field. refresh replaces the
 * list and addAndRefresh appends to it. A row click passes the row's entity, read from the view
 * tag, to the registered listener.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.CraMontitorCenterEntity;

import java.util.List;

public class CraMonitorCenterAdapter extends RecyclerView.Adapter<CraMonitorCenterAdapter.Holder> {

    /**
     * Null until refresh or addAndRefresh is called. It may be the caller's own list, which
     * addAndRefresh then grows in place.
     */
    private List<CraMontitorCenterEntity> infos;

    private Context context;

    private OnItemClickListener listener;

    /**
     * The first call adopts the given list itself, and later calls addAll into it. For example,
     * lists of 10 and then 5 entries give 15 rows.
     */
    public void addAndRefresh(List<CraMontitorCenterEntity> list) {
        if (infos == null)
            infos = list;
        else
            infos.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list outright; null clears it to zero rows.
     */
    public void refresh(List<CraMontitorCenterEntity> list) {
        infos = list;
        notifyDataSetChanged();
    }

    public CraMonitorCenterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cra_monitor_center, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CraMontitorCenterEntity entity = infos.get(position);
        // Each view falls back to "--" when its source field is null; the center-name view is
        // filled from PatientName.
        holder.tvCenterName.setText(entity.PatientName == null ? "--" : entity.PatientName);
        holder.tvRespondentsNo.setText(entity.PatientNumber == null ? "--" : entity.PatientNumber);
        holder.ModuleName.setText(entity.ModuleName == null ? "--" : entity.ModuleName);
        holder.tvHosName.setText(entity.HosName == null ? "--" : entity.HosName);
        holder.tvVisit.setText(entity.VisitName == null ? "--" : entity.VisitName);
        holder.tvLastMonitorTime.setText(entity.VisitDate == null ? "--" : entity.VisitDate);
        // Storing the entity as the tag lets the click handler return the entity bound here
        // without looking up a position.
        holder.itemView.setTag(entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.OnItemClick((CraMontitorCenterEntity) view.getTag());
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView tvCenterName;
        private TextView tvRespondentsNo;
        private TextView ModuleName;
        private TextView tvHosName;
        private TextView tvVisit;
        private TextView tvLastMonitorTime;

        Holder(View itemView) {
            super(itemView);
            tvCenterName = (TextView) itemView.findViewById(R.id.tv_center_name);
            tvRespondentsNo = (TextView) itemView.findViewById(R.id.tv_respondents_no);
            ModuleName = (TextView) itemView.findViewById(R.id.tv_module_name);
            tvHosName = (TextView) itemView.findViewById(R.id.tv_hos_name);
            tvLastMonitorTime = (TextView) itemView.findViewById(R.id.tv_last_monitor_time);
            tvVisit = (TextView) itemView.findViewById(R.id.tv_visit);
        }
    }

    /**
     * Returns the part before the first space when the text contains one, and "--" otherwise. For
     * example, "A B" gives "A" and "A" gives "--".
     */
    private String subDate(String date) {
        String[] array = date.split(" ");
        if (array.length > 1) {
            return array[0];
        } else
            return "--";
    }

    public interface OnItemClickListener {
        void OnItemClick(CraMontitorCenterEntity data);
    }

    /**
     * With no listener set, row clicks do nothing.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
