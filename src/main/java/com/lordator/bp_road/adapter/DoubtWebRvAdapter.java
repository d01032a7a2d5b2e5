/*
 * Lists the DoubtImgBean entries of a PatientManagerXc, each row showing getApproveTypeStr, the
 * module name, the remark and a picture. setData replaces the list and refreshes;
 * onCreateViewHolder inflates activity_doubt_web_item from the parent's context, DoubtWebHolder
 * binds its views through ButterKnife, and onBindViewHolder copies one bean into them. Row taps go
 * to the IItemClick set with setiItemClick.
 */
package com.lordator.bp_road.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.PatientManagerXc;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;

import java.util.List;

public class DoubtWebRvAdapter extends RecyclerView.Adapter<DoubtWebRvAdapter.DoubtWebHolder> {
    /**
     * Stays null until setData; getItemCount treats null as empty, so no row is bound before data
     * arrives.
     */
    private List<PatientManagerXc.DoubtImgBean> doubutImgBeanList;
    private IItemClick iItemClick;
    public void setData(List<PatientManagerXc.DoubtImgBean> doubutImgBeanCauseBeanList) {
        this.doubutImgBeanList=doubutImgBeanCauseBeanList;
        notifyDataSetChanged();
    }
    public void setiItemClick(IItemClick iItemClick){
        this.iItemClick=iItemClick;
    }

    @Override
    public DoubtWebHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_doubt_web_item,parent,false);
        DoubtWebHolder holder=new DoubtWebHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(DoubtWebHolder holder, final int position) {
         PatientManagerXc.DoubtImgBean bean=doubutImgBeanList.get(position);
         holder.tvCause.setText(bean.getApproveTypeStr());
         holder.tvBelong.setText(bean.getModuleName());
         holder.tvRemark.setText(bean.getRemark());
        // The image path is passed through FilePushCommon.aliPhotoUrl before loading, and
        // default_icon fills the view until the image arrives.
        App.getGlide().load(FilePushCommon.aliPhotoUrl(bean.getImg_Url())).placeholder(R.mipmap.default_icon).into(holder.ivDoubtPicture);
        // The lambda captures the bind-time position; with no listener set, taps are ignored.
        holder.itemView.setOnClickListener(view -> {
            if (iItemClick!=null){
                iItemClick.onPositiont(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return doubutImgBeanList!=null?doubutImgBeanList.size():0;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; the ViewBinder fills these
     * package-visible fields.
     */
    public static class DoubtWebHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_doubt_picture)
        ImageView ivDoubtPicture;
        @BindView(R.id.tv_cause)
        TextView tvCause;
        @BindView(R.id.tv_belong)
        TextView tvBelong;
        @BindView(R.id.tv_remark)
        TextView tvRemark;
        @BindView(R.id.rl_doubt_content)
        RelativeLayout rlDoubtContent;

        public DoubtWebHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
    public interface  IItemClick{
        void  onPositiont(int position);
    }
}
