/*
 * Shows a ListView of picture groups, each row holding an upload time and a nested grid built from
 * a fresh PictureGridAdapter. Tapping an image opens PhotoViewActivity with all of that group's
 * image URLs and the tapped index. Long-pressing an image toggles delete mode for every row and
 * reports the new state to the longClick listener. In delete mode, tapping a delete icon asks for
 * confirmation and calls FollowDetailsMode.deletePicture. On success the picture is removed from
 * its group and the list is refreshed through the handler.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.entity.Picture;
import com.lordator.bp_road.mvp.mode.FollowDetailsMode;
import com.lordator.bp_road.ui.activity.PhotoViewActivity;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 装载患者图片的数据
 */
public class PictureListAdapter extends BaseAdapter {
    private Context context;
    private List<Picture> pictureList;
    /**
     * Delete-mode flag handed to each row's grid. 0 means off.
     */
    private int showDeleteIcon = 0;
    private longClick longClick;
    /**
     * Created the first time a deletion is confirmed, then reused afterwards.
     */
    private FollowDetailsMode followDetailsMode;
    /**
     * Mirrors showDeleteIcon as a boolean, so the long-press handler knows which way to toggle.
     */
    private boolean isLongClick = false;
    /**
     * Rebuilt on every image tap from the tapped row's group.
     */
    private ArrayList<String> mImageData;

    public PictureListAdapter(Context context) {
        this.context = context;
    }

    public void setAdapterData(List<Picture> pictureList) {
        this.pictureList = pictureList;
        notifyDataSetChanged();
    }

    /**
     * Any non-zero type turns delete mode on for all rows at the next redraw.
     */
    public void setDeleteIcon(int type) {
        showDeleteIcon = type;
        isLongClick = type != 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictureList != null ? pictureList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictrueListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.patient_picture_item, null);
            holder = new PictrueListViewHolder();
            holder.gridView = (GridView) convertView.findViewById(R.id.gv_patient_picture);
            holder.tv_picture_time = (TextView) convertView.findViewById(R.id.tv_picture_time);
            convertView.setTag(holder);
        } else {
            holder = (PictrueListViewHolder) convertView.getTag();
        }
        // The row's group is captured as final, so the click, delete and long-press listeners
        // below act on this row's group.
        final Picture picture = pictureList.get(position);
        holder.tv_picture_time.setText(picture.getUpTime());
        final PictureGridAdapter gridAdapter = new PictureGridAdapter(context, picture.getPictures());
        holder.gridView.setAdapter(gridAdapter);
        //设置GridView的点击事件
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //启动PhotoViewActivity --- 查看大图
                mImageData = new ArrayList<>();
                // Copies each picture's URL in grid order, so the tapped index sent as "position"
                // points at the same image in the list.
                for (int i = 0; i < picture.getPictures().size(); i++) {
                    mImageData.add(picture.getPictures().get(i).getImgUrl());
                    Log.i("jsc", "Namw:" + picture.getPictures().get(i).getImgUrl());
                }
                Intent intent = new Intent(context, PhotoViewActivity.class);
                intent.putExtra("data", mImageData);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });

        // A new grid adapter starts in review mode, so delete mode has to be copied onto it on
        // each bind.
        if (showDeleteIcon != 0) {
            gridAdapter.setDeleteIcon(1);
        }

        gridAdapter.setClick(new PictureGridAdapter.setImageClick() {
            private NormalDialog dialogBack;

            @Override
            public void OnChaChaClick(final int pos) {
                if (followDetailsMode == null) {
                    followDetailsMode = new FollowDetailsMode();
                }
                // A new dialog is built for every tap. Its first button only closes it, and the
                // second starts the deletion.
                dialogBack = new NormalDialog(context);
                dialogBack.setTitle(R.string.confirm_deletion);
                dialogBack.isTitleShow(false);
                dialogBack.content(Util.getString(R.string.confirm_deletion_pic));
                dialogBack.setCanceledOnTouchOutside(false);
                dialogBack.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialogBack.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // pos indexes picture.getPictures() as captured when the icon was tapped.
                        // The removal below uses the same index.
                        followDetailsMode.deletePicture(picture.getPictures().get(pos).getId(), new FollowDetailsMode.DeletePictureCallback() {
                            @Override
                            public void onSuccess(String success) {
                                picture.getPictures().remove(pos);
                                // The refresh is posted through the handler, so the toast and
                                // notifyDataSetChanged run on the looper thread the handler was
                                // created on, whatever thread the callback arrives on.
                                Message message = new Message();
                                message.obj = success;
                                handler.sendMessage(message);
                                dialogBack.dismiss();
                            }

                            @Override
                            public void onError(String error) {
                                T.showToast(context, error);
                                dialogBack.dismiss();
                            }
                        });
                    }
                });
                dialogBack.show();
            }
        });

        holder.gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener, long presses are still consumed but change nothing.
                if (longClick != null) {
                    if (isLongClick) {//删除功能是打开的话，长按后关闭。
                        // setDeleteIcon already updates isLongClick and redraws. The listener is
                        // then told the new state, for example true after delete mode is turned
                        // on.
                        setDeleteIcon(0);
                        isLongClick = false;
                        longClick.onLongClick(isLongClick);
                    } else {//删除功能是关闭的话，长按后打开
                        setDeleteIcon(1);
                        isLongClick = true;
                        longClick.onLongClick(isLongClick);
                    }
                }
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        return convertView;
    }

    /**
     * 删除图片成功之后的刷新
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message object carries the success text from deletePicture. It is shown as a
            // toast before the whole list is redrawn.
            String success = (String) msg.obj;
            T.showToast(context, success);
            notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };


    public class PictrueListViewHolder {
        public GridView gridView;
        public TextView tv_picture_time;
    }

    /**
     * Told whether delete mode is on after each long press.
     */
    public interface longClick {
        void onLongClick(boolean isLongClick);
    }

    public void setLongClick(longClick longClick) {
        this.longClick = longClick;
    }
}
