/*
 * Shows a project's history records in a RecyclerView, one row per HistoryEntity. setData swaps in
 * a new list and redraws every row. onBindViewHolder fills a reused row in several steps: it
 * splits the creation time into date and time, hides the connector lines at the list ends, and
 * builds the heading from the role name plus the label from Constant.filterHistoryChangeType. That
 * label also chooses which detail groups and system tip are visible. Taps on a row are reported by
 * position to an optional IClickListener, and each holder's fields are filled by ButterKnife when
 * the holder is built.
 */
package com.lordator.bp_road.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.entity.HistoryEntity;

import java.util.List;

/**
 * 项目的历史记录的适配器
 */
public class HistoryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<HistoryEntity> historyEntityList;
    private IClickListener iClickListener;

    public void setData(List<HistoryEntity> getHosOrProList){
        // The list is stored by reference, not copied. Changes the caller makes to it later appear
        // only after another notify call.
        historyEntityList = getHosOrProList;
        notifyDataSetChanged();
    }

    public void setiClickListener(IClickListener iClickListener) {
        this.iClickListener = iClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the row layout's own layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_fragment, parent, false);

        return new HistoryViewHoler(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HistoryViewHoler){
            final HistoryEntity entity = historyEntityList.get(position);
            HistoryViewHoler holer = (HistoryViewHoler) holder;
            // Cleared first so a recycled row does not keep the previous record's date and time
            // when this record's time is empty or has no space.
            holer.tvDate.setText("");
            holer.tvTime.setText("");
            try {
                // createTime is split on spaces into date and time, e.g. "d t" gives tvDate "d"
                // and tvTime "t"; any third part is ignored. Text whose only space is at the end,
                // like "x ", splits into one part, so tvTime stays empty.
                if (!TextUtils.isEmpty(entity.getCreateTime()) && entity.getCreateTime().contains(" ")){
                    String[] ss = entity.getCreateTime().split(" ");
                    holer.tvDate.setText(ss[0]);
                    holer.tvTime.setText(ss.length > 1 ? ss[1] : "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            //第一个或者最后一个的处理tvViewTop
            holer.tvViewTop.setVisibility(View.VISIBLE);
            holer.tvBottom.setVisibility(View.VISIBLE);
            // Both lines are set visible just above because holders are reused, so a row bound
            // earlier at an end does not keep a hidden line. With a single row both lines are
            // hidden, since it is both the first and the last row.
            if (position == 0){
                holer.tvViewTop.setVisibility(View.GONE);
            }
            if (position == historyEntityList.size()-1){
                holer.tvBottom.setVisibility(View.GONE);
            }
            //赋值操作
            holer.tvOperator.setText(entity.getOperatorName());
            // The same label is both appended to the role name and compared below to pick a
            // layout. For example, role "A" with label "修改" shows "A修改".
            String s = Constant.filterHistoryChangeType(entity.getHistoryType(),entity.getChangeType());
            holer.tvRoleName.setText(entity.getRoleName()+s);
            /**
             * 数据值，字段名以及描述的赋值操作
             */
            if (entity.getOldValue() == null){
                // Nulls are replaced on the entity itself, so the quoted text shows "" rather than
                // "null". This changes the item in the shared list.
                entity.setOldValue("");
            }
            if (entity.getNewValue() == null){
                entity.setNewValue("");
            }
            // Every branch sets the visibility of each group it uses, because a reused holder may
            // still show groups from an earlier record.
            if (s.equals("回复质疑")){
                holer.llNameGroup01.setVisibility(View.GONE);
                holer.llZylxGroup2.setVisibility(View.VISIBLE);
                holer.tvZylxName.setText(entity.getColumnName()+":");
                holer.tvZylxValue.setText("\""+entity.getOldValue()+"\"改为\""+entity.getNewValue()+"\"");
                if (TextUtils.isEmpty(entity.getDescription())){
                    holer.llZymsGroup3.setVisibility(View.GONE);
                }else {
                    holer.tvDescriptionName.setText("说明:");
                    holer.tvDescriptionValue.setText(entity.getDescription());
                    holer.llZymsGroup3.setVisibility(View.VISIBLE);
                }
                holer.llSysTips.setVisibility(View.GONE);
            }else if (s.equals("补填") || s.equals("录入")){
                holer.llNameGroup01.setVisibility(View.GONE);
                holer.llZylxGroup2.setVisibility(View.VISIBLE);
                holer.tvZylxName.setText(entity.getColumnName()+":");
                // For these two labels only the old value is shown in quotes, with no "改为" part.
                holer.tvZylxValue.setText("\""+entity.getOldValue()+"\"");
                holer.llSysTips.setVisibility(View.GONE);
                if (TextUtils.isEmpty(entity.getDescription())){
                    holer.llZymsGroup3.setVisibility(View.GONE);
                }else {
                    holer.tvDescriptionName.setText("说明:");
                    holer.tvDescriptionValue.setText(entity.getDescription());
                    holer.llZymsGroup3.setVisibility(View.VISIBLE);
                }
            }else if (s.equals("提出质疑")){
                holer.llNameGroup01.setVisibility(View.VISIBLE);
                holer.llZylxGroup2.setVisibility(View.VISIBLE);
                holer.tvZyzdName.setText("质疑字段:");
                holer.tvZyzdValue.setText(entity.getColumnName());
                holer.tvZylxName.setText("质疑类型:");
                // The question type code is turned into display text by Constant.getQuestionType.
                holer.tvZylxValue.setText(Constant.getQuestionType(entity.getQuestionType()));
                if (TextUtils.isEmpty(entity.getDescription())){
                    holer.llZymsGroup3.setVisibility(View.GONE);
                }else {
                    holer.tvDescriptionName.setText("质疑描述:");
                    holer.tvDescriptionValue.setText(entity.getDescription());
                    holer.llZymsGroup3.setVisibility(View.VISIBLE);
                }
                holer.llSysTips.setVisibility(View.GONE);
            }else if (s.equals("通过") || s.equals("")){
                holer.llNameGroup01.setVisibility(View.GONE);
                holer.llZylxGroup2.setVisibility(View.GONE);
                holer.llZymsGroup3.setVisibility(View.GONE);
                holer.llSysTips.setVisibility(View.GONE);
            }else if (s.equals("取消质疑")){
                holer.llNameGroup01.setVisibility(View.GONE);
                holer.llZylxGroup2.setVisibility(View.GONE);
                holer.llZymsGroup3.setVisibility(View.VISIBLE);
                holer.tvDescriptionName.setText("取消原因:");
                // The reason group is made visible here without the empty check the other branches
                // use.
                holer.tvDescriptionValue.setText(entity.getDescription());
                holer.llSysTips.setVisibility(View.GONE);
            }else if (s.equals("修改")){
                holer.llNameGroup01.setVisibility(View.GONE);
                holer.llZylxGroup2.setVisibility(View.VISIBLE);
                holer.tvZylxName.setText(entity.getColumnName()+":");
                holer.tvZylxValue.setText("\""+entity.getOldValue()+"\"改为\""+entity.getNewValue()+"\"");
                if (TextUtils.isEmpty(entity.getDescription())){
                    holer.llZymsGroup3.setVisibility(View.GONE);
                }else {
                    holer.tvDescriptionName.setText("说明:");
                    holer.tvDescriptionValue.setText(entity.getDescription());
                    holer.llZymsGroup3.setVisibility(View.VISIBLE);
                }
                holer.llSysTips.setVisibility(View.VISIBLE);
                // The tip text is the role name followed by a fixed message, shown only for the
                // "修改" label.
                holer.tvSysTips.setText(entity.getRoleName()+"修改数据请重新监察");
            }else {
                holer.llNameGroup01.setVisibility(View.GONE);
                holer.llZylxGroup2.setVisibility(View.GONE);
                holer.llZymsGroup3.setVisibility(View.GONE);
                holer.llSysTips.setVisibility(View.GONE);
            }

            // A new listener is set on each bind, and it keeps the position from that bind. The
            // listener field is read at click time, so a listener set after binding still receives
            // the click.
            holer.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickListener != null){
                        iClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is not called before setData supplies
        // data.
        return historyEntityList != null ? historyEntityList.size() : 0;
    }

    public class HistoryViewHoler extends RecyclerView.ViewHolder{
        TextView tvDate;
        TextView tvTime;
        TextView tvBottom;
        TextView tvViewTop;
        TextView tvOperator;
        TextView tvRoleName;
        TextView tvZyzdName;
        TextView tvZyzdValue;
        LinearLayout llNameGroup01;

        TextView tvZylxName;
        TextView tvZylxValue;
        LinearLayout llZylxGroup2;

        TextView tvDescriptionName;
        TextView tvDescriptionValue;
        LinearLayout llZymsGroup3;

        TextView tvSysTips;
        LinearLayout llSysTips;
        public HistoryViewHoler(View itemView) {
            super(itemView);

            // The fields are filled through the ViewBinder for this holder, which writes them
            // directly; that is why they are not private.
            ButterKnife.bind(this,itemView);
        }
    }
    /**
     * 点击事件的接口
     */
    public interface IClickListener{
        /**
         * Receives the position the row had when it was last bound.
         */
        void onItemClick(int position);
    }
}
