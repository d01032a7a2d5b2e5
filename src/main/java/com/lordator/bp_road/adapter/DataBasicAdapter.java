/*
 * Shows a list of Children records in a RecyclerView, one row per record with its name and an icon
 * loaded from its URL. setData swaps the list and refreshes every row; onCreateViewHolder inflates
 * item_databasic_item_layout, whose views DataBasicHolder binds through ButterKnife, and
 * onBindViewHolder fills them. A tap on a row's root layout reports the row's position to the
 * listener set with setOnItemClick, if one is set.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.Children;

import java.util.List;

//数据基础维护 二级 适配器
public class DataBasicAdapter extends RecyclerView.Adapter<DataBasicAdapter.DataBasicHolder> {

    Context context;
    /**
     * Null until setData is called; getItemCount then reports zero rows, so no row is bound.
     */
    List<Children> childrens=null;


   public interface OnItemClick{
        void onPosition(int position);
    }
    private OnItemClick onItemClick=null;

    public  void  setOnItemClick(OnItemClick onItemClick){
        this.onItemClick=onItemClick;
    }

    public DataBasicAdapter(Context context) {

        this.context = context;
    }

    public void setData(List<Children> childrens){
        this.childrens=childrens;
        notifyDataSetChanged();
    }
    @Override
    public DataBasicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_databasic_item_layout, parent, false);
        DataBasicHolder dataBasicHolder = new DataBasicHolder(view);
        return dataBasicHolder;
    }

    @Override
    public void onBindViewHolder(DataBasicHolder holder, final int position) {
              // The listener is set before the list check and captures the position passed at bind
              // time; with onItemClick null, taps do nothing.
              holder.mRoot.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        if (onItemClick!=null){
                            onItemClick.onPosition(position);
                        }

                  }
              });
        if (childrens!=null){
            Children children = childrens.get(position);
            holder.tvTitle.setText(children.getName());
            // default_icon is shown in ivIcon until the image from getIconUrl arrives.
            App.getGlide().load(children.getIconUrl()).placeholder(R.mipmap.default_icon).into(holder.ivIcon);
        }

    }

    @Override
    public int getItemCount() {
        return childrens!=null?childrens.size():0;

    }

    public class DataBasicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.iv_back)
        ImageView ivBack;
        @BindView(R.id.mRoot)
        LinearLayout mRoot;

        public DataBasicHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields from itemView through the matching ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }

}
