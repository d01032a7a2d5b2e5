/*
 * Binds a patient's list of follow-up visits into RecyclerView rows, each showing the visit date
 * and name plus a set of coloured status labels. The constructor loads a status list saved as JSON
 * in shared preferences, which later turns a row's numeric transform state into its label text.
 * setData swaps in the visit list and redraws. onBindViewHolder then maps each entry's fields to
 * label text, colour, background and visibility through setColor, and forwards row and camera taps
 * as positions to the registered listener. The first and last rows get a different icon and bottom
 * margin.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.entity.PatientFollowDetailJoin;
import com.lordator.bp_road.entity.StatusItem;
import com.chen.parsecolumnlibrary.tools.DialogUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 患者明细数据绑定适配器
 */

public class PatientDetailsRecycleAdapter extends RecyclerView.Adapter<PatientDetailsRecycleAdapter.FollowHolder> {

    /**
     * Null until setData is called; getItemCount treats null as an empty list, so no row is bound
     * before data arrives.
     */
    private List<PatientFollowDetailJoin> patientFollowDetails = null;
    private PatientDetailsRecycleAdapterLinsener patientDetailsRecycleAdapterLinsener = null;
    private final Context context;
    /**
     * Stays null when nothing is saved under the preference key. It is read only once, so a status
     * list saved after this adapter is built is not seen by it.
     */
    private List<StatusItem> GroupItems;

    public PatientDetailsRecycleAdapter(Context context) {
        this.context = context;
        String json = (String) BGSharedPreference.get(context, "GET_STATUS_PATIENT", "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<StatusItem>>(){}.getType();
            GroupItems = App.getmGson().fromJson(json, type);
        }
    }

    public void setPatientDetailsRecycleAdapterLinsener(PatientDetailsRecycleAdapterLinsener patientDetailsRecycleAdapterLinsener) {
        this.patientDetailsRecycleAdapterLinsener = patientDetailsRecycleAdapterLinsener;
    }

    @Override
    public FollowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_followup_detilsrecyclerview_layout, parent, false);
        FollowHolder followHolder = new FollowHolder(view);
        return followHolder;
    }

    @Override
    public void onBindViewHolder(final FollowHolder holder, final int position) {
        // The lambdas capture the position of this bind. A new listener is set on every bind, so a
        // recycled holder reports its current row, and the listener field is read at tap time.
        holder.ll_root.setOnClickListener(view -> {
            if (patientDetailsRecycleAdapterLinsener != null){
                patientDetailsRecycleAdapterLinsener.onItemClick(position);
            }
        });
        holder.btnPatientCarame.setOnClickListener(view -> {
            if (patientDetailsRecycleAdapterLinsener != null) {
                patientDetailsRecycleAdapterLinsener.onCamareClick(position);
            }
        });

        final PatientFollowDetailJoin item = patientFollowDetails.get(position);
        holder.tvVisittime.setText(item.getVisitDate());
        holder.tvVisitName.setText(item.getVistName());

        // Each optional label is set explicitly to visible or gone in both branches because
        // holders are reused, and a view left untouched would keep the previous row's state.
        if (item.getIsUnplan() != null && (item.getIsUnplan().equals("1"))) {
            holder.yicangImage.setVisibility(View.VISIBLE);
        }else {
            holder.yicangImage.setVisibility(View.GONE);
        }

        // TelVisitType and VisitCompleteStatus are boxed, so the null checks come first. Only 1
        // and 2, or 0 and 1, produce a label; any other value hides it.
        if (item.TelVisitType != null && (item.TelVisitType == 1)) {
            holder.tvStatusIphone.setText("电话随访");
            setColor(holder.tvStatusIphone, R.color.patient_phone, R.drawable.transform_dhsf_selector);
            holder.tvStatusIphone.setVisibility(View.VISIBLE);
        }else if (item.TelVisitType != null && (item.TelVisitType == 2)) {
            holder.tvStatusIphone.setText("电话随访未完成");
            setColor(holder.tvStatusIphone, R.color.patient_sw, R.drawable.transform_sw_selector);
            holder.tvStatusIphone.setVisibility(View.VISIBLE);
        }else {
            holder.tvStatusIphone.setVisibility(View.GONE);
        }

        if (item.VisitCompleteStatus != null && (item.VisitCompleteStatus == 0)) {
            holder.tv_status_ok.setText("访视缺失");
            setColor(holder.tv_status_ok, R.color.color_visit_qs, R.drawable.transform_fsqs_selector);
            holder.tv_status_ok.setVisibility(View.VISIBLE);
        }else if (item.VisitCompleteStatus != null && (item.VisitCompleteStatus == 1)) {
            holder.tv_status_ok.setText("访视完成");
            setColor(holder.tv_status_ok, R.color.patient_phone, R.drawable.transform_dhsf_selector);
            holder.tv_status_ok.setVisibility(View.VISIBLE);
        }else {
            holder.tv_status_ok.setVisibility(View.GONE);
        }

        //判断是否超出随访区间，超出时日期显示为红色
        if (item.getIsBeyondRange() != null && (item.getIsBeyondRange().equals("1"))) {
            holder.tvVisittime.setTextColor(context.getResources().getColor(R.color.red));
        }else {
            holder.tvVisittime.setTextColor(context.getResources().getColor(R.color.colorPatientItem));
        }

        // A null ResearchStatus and any value other than 1 or 2 both hide the research label.
        if (item.ResearchStatus != null) {
            if (item.ResearchStatus == 1) {
                holder.tvStatuRes.setText("失访");
                setColor(holder.tvStatuRes,R.color.patient_sf, R.drawable.transform_new_sf_selector);
                holder.tvStatuRes.setVisibility(View.VISIBLE);

            }else if (item.ResearchStatus == 2) {
                setColor(holder.tvStatuRes,R.color.patient_sw, R.drawable.transform_sw_selector);
                holder.tvStatuRes.setText("死亡");
                holder.tvStatuRes.setVisibility(View.VISIBLE);

            }else {
                holder.tvStatuRes.setVisibility(View.GONE);
            }
        }else {
            holder.tvStatuRes.setVisibility(View.GONE);
        }

        // The label is made visible before the value is checked. A non-null value other than "0"
        // or "1", for example "2", first shows the label and then hides it, so the row ends with
        // it hidden.
        if (item.BloodPressureStatus != null) {
            holder.tvStatuPre.setVisibility(View.VISIBLE);
            if (item.BloodPressureStatus.equals("0")) {
                holder.tvStatuPre.setText("不受管理");
                setColor(holder.tvStatuPre,R.color.patient_bsgl, R.drawable.transform_new_bsgl_selector);

            }else if (item.BloodPressureStatus.equals("1")) {
                holder.tvStatuPre.setText("受管理");
                setColor(holder.tvStatuPre,R.color.patient_sgl, R.drawable.transform_new_sgl_selector);

            }else {
                holder.tvStatuPre.setVisibility(View.GONE);
            }
        }else {
            holder.tvStatuPre.setVisibility(View.GONE);
        }

        // Shown only for the exact string "true"; any other text, including "True", hides it.
        if (item.NeedVerify != null && (item.NeedVerify.equals("true"))) {
            holder.tvStatuNeed.setVisibility(View.VISIBLE);
            setColor(holder.tvStatuNeed,R.color.patient_sf, R.drawable.transform_new_sf_selector);

        }else {
            holder.tvStatuNeed.setVisibility(View.GONE);
        }

        // The tap shows a dialog with the item's unplanned-reminder text; the listener is attached
        // even when the icon is hidden.
        holder.yicangImage.setOnClickListener(view -> DialogUtil.showRoundProcessDialog(context, "异常值内容", item.getUnplanRemind()));

        if (TextUtils.isEmpty(item.getSignatureId())) {
            holder.tvSign.setVisibility(View.GONE);
        }else {
            holder.tvSign.setVisibility(View.VISIBLE);
        }
        // 状态文字取自本地保存的状态列表，颜色和背景按状态值设置
        holder.ivStatu.setVisibility(View.GONE);
        // The status icon is hidden first so that only the unknown-state branch below shows it.
        // Without a data id the status label is hidden, and the date text is replaced with "- -",
        // overriding the date set earlier.
        if (TextUtils.isEmpty(item.getDataId())) {
            holder.tvStatu.setVisibility(View.GONE);
            holder.tvVisittime.setText("- -");
        }else {
            try {
                // Any exception raised while reading the state or looking up its text is caught
                // and printed, so binding still continues to the icon and margin steps below.
                int transformState = item.getTransformState();

                // The label text comes from the saved status list; an empty result hides the label
                // and skips the colouring.
                String visitStatus = Constant.getVisitStatus(GroupItems, transformState);

                if (TextUtils.isEmpty(visitStatus)) {
                    holder.tvStatu.setVisibility(View.GONE);
                }else {
                    holder.tvStatu.setText(visitStatus);
                    holder.tvStatu.setVisibility(View.VISIBLE);

                   // States 1 to 9 use fixed colour and background resources, while 10 to 14 and
                   // 99 take both from Constant by state value; for example, state 3 gets
                   // patient_yywtp2 text on transform_yywtp_selector.
                   if (transformState == 1) {
                        setColor(holder.tvStatu, R.color.patient_wtj2, R.drawable.transform_wtj_selector);

                    } else if (transformState == 2) {
                        setColor(holder.tvStatu, R.color.patient_zzzhz2,R.drawable.transform_zzzhz_selector);

                   }else if (transformState == 3) {
                        setColor(holder.tvStatu, R.color.patient_yywtp2,R.drawable.transform_yywtp_selector);

                    }else if (transformState == 4) {
                        setColor(holder.tvStatu, R.color.patient_wqdjcz2, R.drawable.transform_wqdjc_selector);

                   } else if (transformState == 5) {
                        setColor(holder.tvStatu, R.color.patient_crajcz2,R.drawable.transform_crajcz_selector);

                    }else if (transformState == 6) {
                        setColor(holder.tvStatu, R.color.patient_craywc2,R.drawable.transform_craywc_selector);

                    }else if (transformState == 7) {
                        setColor(holder.tvStatu, R.color.patient_yzy2,R.drawable.transform_yzy_selector);

                    }else if (transformState == 8) {
                        setColor(holder.tvStatu, R.color.patient_yhf2,R.drawable.transform_yhf_selector);

                    }else if (transformState == 9) {
                        setColor(holder.tvStatu, R.color.patient_sf2,R.drawable.transform_sf_selector);

                    }else if (transformState == 10) {
                       setColor(holder.tvStatu, Constant.getVisitStatusColor(transformState),
                               Constant.getVisitStatusDrawable(transformState));

                   }else if (transformState == 11) {
                       setColor(holder.tvStatu, Constant.getVisitStatusColor(transformState),
                               Constant.getVisitStatusDrawable(transformState));

                   }else if (transformState == 12) {
                       setColor(holder.tvStatu, Constant.getVisitStatusColor(transformState),
                               Constant.getVisitStatusDrawable(transformState));

                   }else if (transformState == 13) {
                       setColor(holder.tvStatu, Constant.getVisitStatusColor(transformState),
                               Constant.getVisitStatusDrawable(transformState));

                   }else if (transformState == 14) {
                       setColor(holder.tvStatu, Constant.getVisitStatusColor(transformState),
                               Constant.getVisitStatusDrawable(transformState));

                   }else if (transformState == 99) {
                       setColor(holder.tvStatu, Constant.getVisitStatusColor(transformState),
                               Constant.getVisitStatusDrawable(transformState));

                   }else {                    //未知状态
                       // A state that has text in the saved list but none of the values above,
                       // such as 15, hides the label and shows the status icon instead.
                       holder.tvStatu.setVisibility(View.GONE);
                       holder.ivStatu.setVisibility(View.VISIBLE);
                   }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the first row uses the top icon; every other row uses the list icon.
        if (position == 0) {
            holder.imageView.setImageResource(R.mipmap.vistait_top);
        }else {
            holder.imageView.setImageResource(R.mipmap.vistait_list);
        }

        LinearLayout.LayoutParams paramslinea = (LinearLayout.LayoutParams) holder.ll_root.getLayoutParams();

        // The last row reuses its top margin as its bottom margin, so a top margin of 10 gives 10
        // below the final row. Every other row gets 0, which also clears a margin left on a
        // recycled holder.
        if (position == patientFollowDetails.size() - 1) {

            paramslinea.setMargins(paramslinea.leftMargin, paramslinea.topMargin, paramslinea.rightMargin, paramslinea.topMargin);
        } else {

            paramslinea.setMargins(paramslinea.leftMargin, paramslinea.topMargin, paramslinea.rightMargin, 0);
        }
        holder.ll_root.setLayoutParams(paramslinea);
    }

    /**
     * Resolves the colour resource through the adapter's context and sets it as the text colour,
     * then sets the drawable resource as the background.
     */
    private void setColor(TextView tvStatus, int color,int drawableId) {
        tvStatus.setTextColor(context.getResources().getColor(color));
        tvStatus.setBackgroundResource(drawableId);
    }

    /**
     * Returns the list object held by the adapter, not a copy, so changes made to it appear only
     * after a later redraw.
     */
    public List<PatientFollowDetailJoin> getData() {
        return patientFollowDetails;
    }

    /**
     * Keeps the given list itself and redraws every row; passing null clears the view.
     */
    public void setData(List<PatientFollowDetailJoin> patientFollowDetails) {
        this.patientFollowDetails = patientFollowDetails;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return patientFollowDetails != null ? patientFollowDetails.size() : 0;
    }

    /**
     * Field names must match those the view binder assigns; ButterKnife.bind in the constructor
     * fills them from the row view.
     */
    public static class FollowHolder extends RecyclerView.ViewHolder{
        TextView tvStatu;
        TextView tvVisittimeContent;
        TextView tvVisittime;
        TextView tvVisitName;
        LinearLayout ll_root;
        ImageView imageView;
        ImageView ivStatu;
        TextView tvSign;
        RelativeLayout btnPatientCarame;
        ImageView yicangImage;
        TextView tvStatuRes;
        TextView tvStatuPre;
        TextView tvStatuNeed;
        TextView tvStatusIphone;

        TextView tv_status_ok;

        public FollowHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * adapter监听器
     */

    public interface PatientDetailsRecycleAdapterLinsener {
        /**
         * Both callbacks receive the adapter position captured when the row was bound.
         * onCamareClick fires from the camera area and onItemClick from the row root.
         */
        void onItemClick(int position);

        void onCamareClick(int position);
    }
}
