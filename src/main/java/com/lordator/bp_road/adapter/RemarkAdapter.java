/*
 * Shows remarks as rows with author name, role, date and text, plus a delete icon. refresh
 * supplies the list and an edit flag, and setStatus a second flag. The icon is visible only when
 * both flags are on and the remark's creator matches the current user's id from App.getDoctor().
 * Only the author's rows forward clicks to the CallBack. DiffCallBack compares two remark lists by
 * id, then by text and creation time.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.RemarkBean;

import java.util.List;

public class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.Holder> {

    /**
     * Null until refresh is called; getItemCount treats null as zero rows.
     */
    private List<RemarkBean.RemarkItemBean> remarks;
    /**
     * Set by refresh from an int: only the value 1 turns it on.
     */
    private boolean isEdit = false;
    private CallBack callBack;
    private Context context;

    /**
     * Toggled by setStatus; the delete icon needs both this and isEdit to be true.
     */
    private boolean isEditStatus = false;

    public RemarkAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row. For example, refresh(list, 0) hides all delete
     * icons whatever setStatus was given.
     */
    public void refresh(List<RemarkBean.RemarkItemBean> remarks, int isEdit) {
        this.isEdit = isEdit == 1;
        this.remarks = remarks;
        notifyDataSetChanged();
    }

    public void setStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView attaches the row itself while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_remark, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final RemarkBean.RemarkItemBean remark = remarks.get(position);
        holder.tvName.setText(remark.getCreateUserName());
        holder.tvRole.setText(remark.getCreateRolename());
        holder.tvDate.setText(remark.getCreateTime());
        holder.tvRemark.setText(remark.getModuleRemark());
        // The current user's id is the receiver of equals, so it must be non-null here; a null
        // creator on the remark just gives false.
        if (isEdit && isEditStatus && getUserId().equals(remark.getCreateUser())) {
            holder.imDelete.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
            holder.imDelete.setVisibility(View.GONE);
        }

        // Only the author of a remark may open or delete it
        if (getUserId().equals(remark.getCreateUser())) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        // Passes the position captured when this row was bound.
                        callBack.onClick(remark, position);
                    }
                }
            });

            holder.imDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onDelete(remark, position);
                    }
                }
            });
        } else {
            // A recycled holder may still carry listeners from an author's row, so they are
            // removed for rows by other users.
            holder.itemView.setOnClickListener(null);
            holder.imDelete.setOnClickListener(null);
        }
    }

    /**
     * Asks App.getDoctor() on every call instead of caching the id, so each bind uses the current
     * user.
     */
    private String getUserId() {
        return App.getDoctor().getUserId();
    }

    @Override
    public int getItemCount() {
        return remarks == null ? 0 : remarks.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_role_name)
        TextView tvRole;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_remark)
        TextView tvRemark;
        @BindView(R.id.im_delete)
        ImageView imDelete;

        Holder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through RemarkAdapter$Holder$$ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Set through setCallBack; while it is null, clicks and deletes are ignored.
     */
    public interface CallBack {

        void onClick(RemarkBean.RemarkItemBean remark, int position);

        void onDelete(RemarkBean.RemarkItemBean remark, int position);
    }


    /**
     * Lets DiffUtil work out row changes between two remark lists: rows match by id, and a matched
     * row is unchanged when its remark text and creation time are equal.
     */
    class DiffCallBack extends DiffUtil.Callback {

        private List<RemarkBean.RemarkItemBean> mOldDatas, mNewDatas;

        DiffCallBack(List<RemarkBean.RemarkItemBean> mOldDatas, List<RemarkBean.RemarkItemBean> mNewDatas) {
            this.mOldDatas = mOldDatas;
            this.mNewDatas = mNewDatas;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty.
            return mOldDatas != null ? mOldDatas.size() : 0;
        }

        @Override
        public int getNewListSize() {
            return mNewDatas != null ? mNewDatas.size() : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Ids of the old list's items must be non-null, since they are the receiver of equals.
            return mOldDatas.get(oldItemPosition).getId().equals(mNewDatas.get(newItemPosition).getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Only text and time are compared, so a change to the author name or role alone counts
            // as unchanged content.
            return mOldDatas.get(oldItemPosition).getModuleRemark().equals(mNewDatas.get(newItemPosition).getModuleRemark())
                    && mOldDatas.get(oldItemPosition).getCreateTime().equals(mNewDatas.get(newItemPosition).getCreateTime());
        }
    }
}
