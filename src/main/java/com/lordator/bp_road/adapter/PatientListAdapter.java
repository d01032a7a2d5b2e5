/*
 * Binds PatientManagerXc records to rows of patient_list_item in a RecyclerView. Each row shows
 * identity, last visit, a colored transform-state label, a research-status tag and a
 * blood-pressure marker. The constructor resolves the current doctor's role id once from App, and
 * onBindViewHolder uses it to decide whether the group name is written. setAdapterData replaces
 * the list and rebinds everything; null entries in that list are drawn as blank placeholder rows
 * with no tap handling. Row taps are forwarded with the bound position to the listener set through
 * setOnItemClickListener.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.PatientManagerXc;

import java.util.List;

public class PatientListAdapter extends RecyclerView.Adapter<PatientListAdapter.MyViewHoler> {
    private Context context;
    private List<PatientManagerXc> patientManagerList;
    /**
     * Starts empty but is always replaced in the constructor; it is compared against a fixed role
     * id during binding.
     */
    private String roleId = "";

    public PatientListAdapter(Context context) {
        this.context = context;
        // Takes the id of the first role in the project selected by App.project_index. The doctor,
        // that project entry and at least one role must exist when the adapter is built, or this
        // chain throws.
        roleId = App.getDoctor().getProject().get(App.project_index).getRoleList().get(0).getId();
    }

    /**
     * Keeps the passed list reference and rebinds every visible row; null entries inside the list
     * are allowed and are handled in onBindViewHolder.
     */
    public void setAdapterData(List<PatientManagerXc> patientManagerList) {
        this.patientManagerList = patientManagerList;
        notifyDataSetChanged();
    }


    /**
     * Caches the row's child views once at creation, so each bind only updates values on these
     * references.
     */
    class MyViewHoler extends RecyclerView.ViewHolder {
        private TextView tv_patient_name;
        private TextView tv_patient_number;
        private TextView tv_recent_visit;
        private TextView tv_patient_state;
        private TextView tv_patient_time;
        private TextView tv_patient_age;
        private TextView tv_bq;
        private TextView tv_sex;
        private TextView tv_patient_pro;
        private TextView tv_foll_research;           //随访状态
        private TextView tv_foll_management;         //血压是否达标
        private TextView tv_foll_no_management;      //血压是否达标
        private ImageView iv_patient_gth;
        private ImageView iv_patient_time;
        private ImageView iv_patient_picture;
        private ImageView iv_recent_visit;
        private ImageView iv_hasimg;


        public MyViewHoler(View itemView) {
            super(itemView);

            tv_patient_name = itemView.findViewById(R.id.tv_patient_name);
            tv_patient_time = itemView.findViewById(R.id.tv_patient_time);
            tv_sex = itemView.findViewById(R.id.tv_sex);
            tv_patient_age = itemView.findViewById(R.id.tv_patient_age);
            tv_bq = itemView.findViewById(R.id.tv_bq);
            tv_patient_number = itemView.findViewById(R.id.tv_patient_number);
            tv_recent_visit = itemView.findViewById(R.id.tv_recent_visit);
            tv_patient_state = itemView.findViewById(R.id.tv_patient_state);
            tv_patient_pro = itemView.findViewById(R.id.tv_patient_pro);


            iv_patient_gth = itemView.findViewById(R.id.iv_patient_gth);
            iv_patient_time = itemView.findViewById(R.id.iv_patient_time);
            iv_patient_picture = itemView.findViewById(R.id.iv_patient_picture);
            iv_recent_visit = itemView.findViewById(R.id.iv_recent_visit);
            iv_hasimg = itemView.findViewById(R.id.iv_hasimg);
            tv_foll_research = itemView.findViewById(R.id.tv_foll_research);  // 随访状态
            tv_foll_management = itemView.findViewById(R.id.tv_foll_management);   //血压是否达标

            tv_foll_no_management = itemView.findViewById(R.id.tv_foll_no_management);   //血压是否达标

        }
    }

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout parameters without attaching, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.patient_list_item, parent, false);
        MyViewHoler myViewHoler = new MyViewHoler(view);
        return myViewHoler;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, final int position) {
        // Unlike the list itself, an entry may be null, so it is checked before any getter is
        // used.
        final PatientManagerXc patientManager = patientManagerList.get(position);
        // A null entry sets the visit line to placeholders, clears the patient texts, hides the
        // badges and labels, and removes the click listener.
        if(patientManager == null) {
            // The placeholder reads "--   --", keeping the same two-dashes, three-spaces,
            // two-dashes shape as a real visit name and date.
            holder.tv_recent_visit.setText("--"+"   "+"--");
            holder.tv_patient_name.setText("");
            holder.tv_patient_number.setText("");
            holder.tv_sex.setText("");
            holder.tv_patient_age.setText("");
            holder.tv_bq.setText("");
            holder.tv_patient_state.setVisibility(View.GONE);
            holder.tv_foll_research.setVisibility(View.GONE);
            holder.tv_foll_management.setVisibility(View.GONE);
            holder.tv_foll_no_management.setVisibility(View.GONE);
            // Clearing is needed because holders are recycled; without it, a placeholder row could
            // still carry the listener from the patient it showed before.
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.tv_patient_name.setText(patientManager.getPatientName());
        holder.tv_patient_number.setText(patientManager.getPatientNumber());
        // Visit name and visit date are joined with three spaces, matching the layout of the
        // null-entry placeholder.
        holder.tv_recent_visit.setText(patientManager.getVistName() + "   " + patientManager.getVisitDate());
        // Any exception thrown while setting sex, age or group is printed, and binding goes on, so
        // the state label, tags and click listener are still set for the row.
        try {
            holder.tv_sex.setText(patientManager.getSex());
            holder.tv_patient_age.setText(patientManager.getAge() + Util.getString(R.string.yeas_old));
            // When roleId equals this fixed id, the group label is hidden; for any other role, the
            // group name is written into it.
            if ("5e637584-f9b3-4e2b-9527-b5843e663c8d".equals(roleId)) {
                holder.tv_bq.setVisibility(View.GONE);
            } else {
                holder.tv_bq.setText(patientManager.getGroupName());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Made visible first because the final else branch and the null-entry path both hide it,
        // and a recycled holder may arrive with it gone.
        holder.tv_patient_state.setVisibility(View.VISIBLE);

        // Each known code (1 to 8, 10 to 13 and 99) gives the picture background and the label
        // text the same color, then sets a matching drawable and string. Any other code, such as 0
        // or 9, falls to the final else and hides the label.
        if (patientManager.getTransformState() == 1) {//未提交
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_wtj2));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_wtj2));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_wtj_selector);
            holder.tv_patient_state.setText(R.string.uncommited);
        } else if (patientManager.getTransformState() == 2) {
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_zzzhz2));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_zzzhz2));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_zzzhz_selector);
            holder.tv_patient_state.setText(R.string.being_converted2);
        } else if (patientManager.getTransformState() == 3) {
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_yywtp2));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_yywtp2));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_yywtp_selector);
            holder.tv_patient_state.setText(R.string.have_question_pic);
        } else if (patientManager.getTransformState() == 4) {
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_wqdjcz2));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_wqdjcz2));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_wqdjc_selector);
            holder.tv_patient_state.setText(R.string.uninitiated_supervision);
        } else if (patientManager.getTransformState() == 5) {
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_crajcz2));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_crajcz2));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_crajcz_selector);
            holder.tv_patient_state.setText(R.string.cra_in_inspection);
        } else if (patientManager.getTransformState() == 6) {
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_craywc2));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_craywc2));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_craywc_selector);
            holder.tv_patient_state.setText(R.string.cra_completed);
        } else if (patientManager.getTransformState() == 7) {
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_yzy2));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_yzy2));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_yzy_selector);
            holder.tv_patient_state.setText(R.string.have_a_question2);
        } else if (patientManager.getTransformState() == 8) {
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_yhf2));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_yhf2));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_yhf_selector);
            holder.tv_patient_state.setText(R.string.have_a_reply);
        } else if (patientManager.getTransformState() == 99) {//失访
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_sf2));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_sf2));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_sf_selector);
            holder.tv_patient_state.setText(R.string.lost_to_follow_up);
        } else if (patientManager.getTransformState() == 10) {//检查中
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_dm_jcz));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_dm_jcz));
            holder.tv_patient_state.setBackgroundResource(R.drawable.trans_dmjcz_selector);
            holder.tv_patient_state.setText(R.string.dm_in_inspection);
        } else if (patientManager.getTransformState() == 11) {//已完成
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_dm_ywc));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_dm_ywc));
            holder.tv_patient_state.setBackgroundResource(R.drawable.trans_dmywc_selector);
            holder.tv_patient_state.setText(R.string.dm_completed);
        } else if (patientManager.getTransformState() == 12) {//有疑问
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_dm_yzy));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_dm_yzy));
            holder.tv_patient_state.setBackgroundResource(R.drawable.trans_dmyzy_selector);
            holder.tv_patient_state.setText(R.string.dm_have_a_question);
        } else if (patientManager.getTransformState() == 13) {//已回复

            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_dm_yhf));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_dm_yhf));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_selector_yhf);
            holder.tv_patient_state.setText(R.string.dm_have_a_reply);
        } else {
            holder.tv_patient_state.setVisibility(View.GONE);
        }

// 研究状态：1 失访，2 死亡
        if (patientManager.ResearchStatus != null) {

            if (patientManager.ResearchStatus == 1) {
                holder.tv_foll_research.setText("失访");
                holder.tv_foll_research.setBackgroundResource(R.drawable.transform_new_sf_selector);
                holder.tv_foll_research.setTextColor(ContextCompat.getColor(context, R.color.patient_sf));

                holder.tv_foll_research.setVisibility(View.VISIBLE);

            } else if (patientManager.ResearchStatus == 2) {

                holder.tv_foll_research.setText("死亡");
                holder.tv_foll_research.setBackgroundResource(R.drawable.transform_sw_selector);
                holder.tv_foll_research.setTextColor(ContextCompat.getColor(context, R.color.patient_sw));

                holder.tv_foll_research.setVisibility(View.VISIBLE);

            } else {
                holder.tv_foll_research.setVisibility(View.GONE);
            }

        } else {

            holder.tv_foll_research.setVisibility(View.GONE);
        }

        // 血压是否达标
        if (patientManager.BloodPressureStatus == 0) {

            holder.tv_foll_management.setVisibility(View.GONE);
            holder.tv_foll_no_management.setVisibility(View.VISIBLE);

        } else {

            holder.tv_foll_management.setVisibility(View.VISIBLE);
            holder.tv_foll_no_management.setVisibility(View.GONE);
        }


        // Set again on every bind, which also restores a listener on holders whose listener the
        // null-entry path cleared. It reports the position captured at bind time and does nothing
        // while no listener is registered.
        holder.itemView.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onClick(position);
            }
        });


    }


    @Override
    public int getItemCount() {
        // Returns 0 before setAdapterData is called, or after it has been given null.
        return patientManagerList == null ? 0 : patientManagerList.size();
    }

    /**
     * Stays null until setOnItemClickListener is called; row taps are ignored until then.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * This adapter calls only onClick, passing the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }
}
