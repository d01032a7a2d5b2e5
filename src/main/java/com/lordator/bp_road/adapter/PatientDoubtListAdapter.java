/*
 * Binds a list of PatientManagerXc records to rows of patient_doubt_list_item inside a
 * RecyclerView. Each row shows the patient's identity, a state label whose look depends on
 * transform state and completion, and a nested list of doubt images. Callers hand a list to
 * setAdapterData, which triggers a full rebind; onBindViewHolder then fills each cached
 * MyViewHoler and builds a fresh DoubtWebRvAdapter for that row's images. Tapping a nested image
 * opens DoubtActivity with that image's details, while tapping the row reports its bound position
 * to the listener set through setOnItemClickListener. scalOver separately turns a yyyy-MM-dd date
 * into a relative day, week, month or year string.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.PatientManagerXc;
import com.lordator.bp_road.ui.activity.DoubtActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PatientDoubtListAdapter extends RecyclerView.Adapter<PatientDoubtListAdapter.MyViewHoler> {
    private Context context;
    /**
     * Stays null until setAdapterData is called; getItemCount treats null as an empty list, so no
     * row is bound before data arrives.
     */
    private List<PatientManagerXc> patientManagerList;

    public PatientDoubtListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the passed list reference and asks RecyclerView to rebind every visible row; passing
     * null empties the list as far as getItemCount is concerned.
     */
    public void setAdapterData(List<PatientManagerXc> patientManagerList) {
        this.patientManagerList = patientManagerList;
        notifyDataSetChanged();
    }


    /**
     * Looks up every child view once when the row is created, so each later bind only sets values
     * on cached references.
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

        private ImageView iv_patient_gth;
        private ImageView iv_patient_time;
        private ImageView iv_patient_picture;
        private ImageView iv_recent_visit;
        private ImageView iv_hasimg;


        private RecyclerView recycle_doubt_web;
        private RelativeLayout rl_doubt_content;

        private LinearLayout ll_patient_info;


        public MyViewHoler(View itemView) {
            super(itemView);
            ll_patient_info = itemView.findViewById(R.id.ll_patient_info);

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


            rl_doubt_content = itemView.findViewById(R.id.rl_doubt_content);
            recycle_doubt_web = itemView.findViewById(R.id.recycle_doubt_web);
        }
    }

    /**
     * Replaced on every bind, so it refers only to the nested adapter of the row bound most
     * recently; each row's own RecyclerView holds its own adapter.
     */
    private DoubtWebRvAdapter doubtWebRvAdapter;

    @Override
    public MyViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent to get its layout parameters but without attaching, since
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.patient_doubt_list_item, parent, false);
        MyViewHoler myViewHoler = new MyViewHoler(view);
        return myViewHoler;
    }

    @Override
    public void onBindViewHolder(MyViewHoler holder, final int position) {
        // The entry at this position must be non-null, because every getter below is called on it
        // without a check.
        final PatientManagerXc patientManager = patientManagerList.get(position);
        holder.tv_patient_name.setText(patientManager.getPatientName());
        holder.tv_patient_number.setText(patientManager.getPatientNumber());
        holder.tv_sex.setText(patientManager.getSex());
        holder.tv_patient_age.setText(patientManager.getAge() + Util.getString(R.string.yeas_old));
        holder.tv_bq.setText(patientManager.getGroupName());

        holder.tv_recent_visit.setText(Util.getString(R.string.entry_time) + patientManager.getCreateTime());

        // The transform state picks one of three looks: 0 gives the being-converted style, 2 gives
        // the has-a-question style, and every other value, 1 included, gives the completed style.
        // Each branch sets the icon, picture background, label color, label background and label
        // text, so a recycled row never keeps an old look.
        if (patientManager.getTransformState() == 0) {
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_0));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_zzzh));
            holder.tv_patient_state.setBackgroundResource(R.drawable.transform_selector);
            holder.tv_patient_state.setText(R.string.being_converted);
            holder.iv_patient_gth.setImageResource(R.mipmap.patient_zzzh);
        } else if (patientManager.getTransformState() == 2) {
            holder.iv_patient_gth.setImageResource(R.mipmap.patient_yyw);
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_1));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_yyw));
            holder.tv_patient_state.setBackgroundResource(R.drawable.doubt_selector);
            holder.tv_patient_state.setText(R.string.have_a_question);
        } else {
            holder.iv_patient_gth.setImageResource(R.mipmap.patient_ywc);
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_1));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_yzh));
            holder.tv_patient_state.setBackgroundResource(R.drawable.ok_selector);
            holder.tv_patient_state.setText(R.string.completed);
        }

        int completion = patientManager.getCompletion();
        // A completion of exactly 100 overrides whatever the state branch chose with the completed
        // style and hides the percentage. For example, state 2 with completion 100 shows as
        // completed.
        if (completion == 100) {
            holder.tv_patient_state.setVisibility(View.VISIBLE);
            holder.tv_patient_pro.setVisibility(View.GONE);
            holder.iv_patient_gth.setImageResource(R.mipmap.patient_ywc);
            holder.iv_patient_picture.setBackgroundColor(context.getResources().getColor(R.color.patient_1));
            holder.tv_patient_state.setTextColor(context.getResources().getColor(R.color.patient_yzh));
            holder.tv_patient_state.setBackgroundResource(R.drawable.ok_selector);
            holder.tv_patient_state.setText(R.string.completed);
        } else {
            // Here the completion value is formatted into the completion string resource, and
            // tv_patient_pro is made visible again.
            holder.tv_patient_pro.setText(String.format(Util.getString(R.string.completion), completion));
            holder.tv_patient_pro.setVisibility(View.VISIBLE);
            // State 1 hides the label while the record is incomplete, so a row with state 1 and
            // completion 60 shows only the percentage text.
            if (patientManager.getTransformState() == 1) {
                holder.tv_patient_state.setVisibility(View.GONE);
            } else {
                holder.tv_patient_state.setVisibility(View.VISIBLE);
            }
        }

        // Only 0 hides the image marker; any other value shows it.
        if (patientManager.getHasImg() == 0) {
            holder.iv_hasimg.setVisibility(View.GONE);
        } else {
            holder.iv_hasimg.setVisibility(View.VISIBLE);
        }

        // A new nested adapter and layout manager are created on every bind, so a recycled row
        // never shows the previous patient's images.
        doubtWebRvAdapter = new DoubtWebRvAdapter();
        holder.recycle_doubt_web.setLayoutManager(new LinearLayoutManager(context));
        holder.recycle_doubt_web.setAdapter(doubtWebRvAdapter);
        doubtWebRvAdapter.setData(patientManager.getDoubutImg());

        doubtWebRvAdapter.setiItemClick(new DoubtWebRvAdapter.IItemClick() {
            @Override
            public void onPositiont(int mPosition) {
                // mPosition indexes the same getDoubutImg list that was given to setData.
                // patientManager is the final reference captured at bind time, so the lookup
                // matches the row that was tapped.
                PatientManagerXc.DoubtImgBean doubtImgBean = patientManager.getDoubutImg().get(mPosition);

                // The title passed along is the patient number and the patient name joined by a
                // single space.
                DoubtActivity.startActivity(context, doubtImgBean.getModuleName(), doubtImgBean.getApproveTypeStr(), doubtImgBean.getRemark(), doubtImgBean.getImg_Url(), doubtImgBean.getPatient_Id(), patientManager.getPatientNumber() + " " + patientManager.getPatientName(), doubtImgBean.getImgId());

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position reported is the one captured when this row was bound; the tap does
                // nothing if no listener is set.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(position);
                }

            }
        });


    }


    // 将日期转换为距今的天/周/月描述，未过去的日期原样返回
    public String scalOver(String timeO) {
        // Counts whole days between now and midnight of the parsed date, truncated toward zero.
        // For example, a date two days back read at noon gives 2.5 days, which becomes 2.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parse = sdf.parse(timeO);
            int time = (int) ((date.getTime() - parse.getTime()) / 1000 / 60 / 60 / 24);
            // Today's date and future dates, where time is 0 or less, come back as given. So does
            // any string that fails to parse, since the catch falls through to return timeO
            // unchanged.
            if (time <= 0) {
                return timeO;
            }
            // Worked cases: 3 days gives over_day with 3. 10 days stops at i=2 (10 < 14) and gives
            // 1 week. 27 days stops at i=4 (27 < 28) and gives 3 weeks.
            if (time >= 7) {
                if (time < 28) {
                    for (int i = 2; i < 28; i++) {
                        if (time < (i * 7)) {
                            timeO = String.format(Util.getString(R.string.over_week), i - 1);
                            break;
                        }
                    }
                } else {
                    // From 28 days on, the loop finds the first i with time < i*30 and reports i-1
                    // months. For example, 40 days gives 1 month and 100 days gives 3 months. At
                    // 390 days or more, i reaches 14, so the one-year string replaces the month
                    // text.
                    for (int i = 2; i < 100; i++) {
                        if (time < (i * 30)) {
                            timeO = String.format(Util.getString(R.string.over_month), i - 1);
                            if (i > 13) {
                                timeO = Util.getString(R.string.over_one_year);
                            }
                            break;
                        }

                    }
                }
            } else {
                timeO = String.format(Util.getString(R.string.over_day), time);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeO;
    }


    @Override
    public int getItemCount() {
        // Returns 0 while no list has been set.
        return patientManagerList == null ? 0 : patientManagerList.size();
    }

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
