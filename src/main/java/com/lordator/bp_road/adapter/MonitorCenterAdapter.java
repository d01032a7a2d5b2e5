/*
 * Shows monitoring-center rows in a RecyclerView: each row displays a center name, respondent
 * count, visit name and two dates cut to their date part, with "--" for any null field. Data
 * arrives through addAndRefresh, which appends, or through refresh, which replaces; both redraw
 * the whole list. Row taps pass the bound entity, stored as the row view's tag, to the listener
 * set with setListener, if there is one.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.MonitorCenterEntity;

import java.util.List;

/**
 * 描述 ：监测中心的适配器
 */

public class MonitorCenterAdapter extends RecyclerView.Adapter<MonitorCenterAdapter.Holder> {

    private Context context;
    /**
     * Null until the first addAndRefresh or refresh call; getItemCount treats null as zero rows.
     */
    private List<MonitorCenterEntity> infos;

    /**
     * 点击的接口
     */
    private OnItemClickListener listener;

    public MonitorCenterAdapter(Context context) {
        this.context = context;
    }


    /**
     * 添加和刷新数据的方法
     * @param infos
     */
    public void addAndRefresh(List<MonitorCenterEntity> infos) {
        // The first call keeps the caller's list object itself, so later calls append into that
        // same list; for example, lists of 3 and then 2 entries leave 5 rows.
        if (this.infos == null) {
            this.infos = infos;
        }else {
            this.infos.addAll(infos);
        }
        notifyDataSetChanged();
    }

    /**
     * 直接刷新数据的接口
     * @param infos
     */
    public void refresh(List<MonitorCenterEntity> infos) {
        // Replaces the list outright; passing null empties the view because getItemCount then
        // returns 0.
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_monitor_center, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MonitorCenterEntity entity = infos.get(position);
        holder.tvCenterName.setText(entity.getHosName() == null ? "--" : entity.getHosName());
        holder.tvRespondentsNo.setText(entity.getPatientNumber() == null ? "--" : entity.getPatientNumber());
        holder.tvVisitTime.setText(entity.getVisitDate() == null ? "--" : subDate(entity.getVisitDate()));
        holder.tvVisit.setText(entity.getVisitName() == null ? "--" : entity.getVisitName());
        holder.tvLastMonitorTime.setText(entity.getLastTaskTime() == null ? "--" : subDate(entity.getLastTaskTime()));

        //添加tag值，获得所有的数据
        holder.itemView.setTag(entity);
        // The handler reads the entity back from the tag rather than from a position, so the
        // reported item matches what this row view shows. The listener is checked at click time,
        // so a listener set after binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnItemClick((MonitorCenterEntity)v.getTag());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    /**
     * 把时间的后面的时分秒去掉
     * @param dateTime
     * @return
     */
    private String subDate(String dateTime) {
        // Keeps the part before the first space, so "A B" gives "A". A value with no space gives
        // the whole string; an empty leading part gives "--".
        String[] ss = dateTime.split(" ");
        // The length check covers input made only of spaces, such as "  ", for which split returns
        // an empty array.
        if (ss.length > 0 && ss[0].length() > 0) {
            return ss[0];
        }
        return "--";
    }

    /**
     * 设置点击监听的方法
     * @param listener
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置点击的接口
     */
    public interface OnItemClickListener {
        void OnItemClick(MonitorCenterEntity entity);
    }

    class Holder extends RecyclerView.ViewHolder {

        private TextView tvCenterName;
        private TextView tvRespondentsNo;
        private TextView tvVisitTime;
        private TextView tvLastMonitorTime;
        private TextView tvVisit;

        Holder(View itemView) {
            super(itemView);
            tvCenterName = itemView.findViewById(R.id.tv_center_name);
            tvRespondentsNo = itemView.findViewById(R.id.tv_respondents_no);
            tvVisitTime = itemView.findViewById(R.id.tv_visit_time);
            tvLastMonitorTime = itemView.findViewById(R.id.tv_last_monitor_time);
            tvVisit = itemView.findViewById(R.id.tv_visit);
        }
    }
}
