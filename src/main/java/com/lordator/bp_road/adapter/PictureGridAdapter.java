/*
 * Fills a grid of uploaded pictures for one group. Each cell shows a menu title, the image loaded
 * through Glide from a URL built by FilePushCommon.aliPhotoUrl, and either a pass/fail badge or a
 * delete icon. One mode flag decides which of the two appears: zero shows the status badge, and
 * any other value shows the delete icon. Taps on a delete icon are passed, with the cell position,
 * to the listener set through setClick.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.entity.Picture;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;

import java.util.List;

public class PictureGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Picture.PicturesBean> pictureBeanList;
    /**
     * Mode flag applied to every cell at once rather than to a single cell. 0 means review mode,
     * and any other value means delete mode.
     */
    private int showDeleteIcon = 0;
    /**
     * Delete-icon listener. While it is null, taps on the icon do nothing.
     */
    private setImageClick setImageClick;

    public PictureGridAdapter(Context context, List<Picture.PicturesBean> pictureBeanList) {
        this.context = context;
        this.pictureBeanList = pictureBeanList;
    }


    /**
     * Redraws every cell. For example, passing 1 hides all status badges and shows every delete
     * icon.
     */
    public void setDeleteIcon(int position) {
        showDeleteIcon = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictureBeanList != null ? pictureBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return pictureBeanList.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        PictureGridViewHolder holder;
        // Views are inflated and looked up only for a new cell. Recycled cells reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            holder = new PictureGridViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.qs_deatils_gv_item, null);
            holder.iv_qdeatils_gv = (ImageView) view.findViewById(R.id.iv_qdeatils_gv);
            holder.iv_deatils_chacha = view.findViewById(R.id.iv_deatils_chacha);
            holder.iv_deatils_status = view.findViewById(R.id.iv_deatils_status);
            holder.tv_deatils_menu = view.findViewById(R.id.tv_deatils_menu);
            holder.rl_deatils_menu = view.findViewById(R.id.rl_deatils_menu);
            // An alpha of 180 out of 255 makes the title strip's background partly see-through.
            holder.rl_deatils_menu.getBackground().setAlpha(180);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (PictureGridViewHolder) view.getTag();
        }
        // The title and the image are set on every bind, so a recycled cell never keeps the
        // previous picture.
        Picture.PicturesBean pictureBean = pictureBeanList.get(position);
        //分级菜单显示标题
        holder.tv_deatils_menu.setText(pictureBean.getMenuName());
        Log.i("jsc2", "getViewcc: " + pictureBean.getPictureStatus());
        //加载图片
        App.getGlide().load(FilePushCommon.aliPhotoUrl(pictureBean.getImgUrl()))
                .error(R.mipmap.error_icon)
                .placeholder(R.mipmap.default_icon)
                .into(holder.iv_qdeatils_gv);

        // Both icons get their visibility set in every branch because a recycled cell may still
        // show the previous cell's icons. A status of -1 shows the failed badge, 1 shows the
        // passed badge, and any other value hides the badge.
        if (showDeleteIcon == 0) {
            holder.iv_deatils_chacha.setVisibility(View.GONE);
            //设置图片是否合格
            if (pictureBean.getPictureStatus() == -1) {
                holder.iv_deatils_status.setVisibility(View.VISIBLE);
                holder.iv_deatils_status.setImageResource(R.mipmap.follow_wtg);
            } else if (pictureBean.getPictureStatus() == 1) {
                holder.iv_deatils_status.setVisibility(View.VISIBLE);
                holder.iv_deatils_status.setImageResource(R.mipmap.follow_tg);
            } else {
                holder.iv_deatils_status.setVisibility(View.GONE);
            }
        } else {
            holder.iv_deatils_chacha.setVisibility(View.VISIBLE);
            holder.iv_deatils_status.setVisibility(View.GONE);
        }
        // The listener is replaced on each bind, so it reports the position this cell currently
        // shows.
        holder.iv_deatils_chacha.setOnClickListener(v -> {
            if (setImageClick!=null){
                setImageClick.OnChaChaClick(position);
            }
        });
        return view;
    }

    public void setClick(setImageClick setImageClick) {
        this.setImageClick=setImageClick;
    }

    /**
     * Views cached for each cell. rl_deatils_menu is the strip behind the title.
     */
    public static class PictureGridViewHolder {
        //分级菜单
        public TextView tv_deatils_menu;
        //显示图片
        public ImageView iv_qdeatils_gv;
        //是否符合规范
        public ImageView iv_deatils_status;
        //删除图片
        public ImageView iv_deatils_chacha;
        //阴影布局
        private RelativeLayout rl_deatils_menu;
    }

    /**
     * Receives the grid position of the cell whose delete icon was tapped.
     */
    public interface setImageClick {
        void OnChaChaClick(int position);
    }
}
