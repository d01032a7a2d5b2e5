/*
 * Shows a list of UpdatePic entries in a RecyclerView using three row layouts, chosen from each
 * entry's type: an add button, a full picture row and a small picture row. The full row has an
 * upload-status overlay, a doubt mark and a delete button. The caller hands in the list with
 * setData and receives events through the nested listener interfaces. A picture tap is routed to
 * retry, doubt or item callbacks before it falls back to opening PhotoViewActivity with every
 * entry's url. doubtIcon is read when a row binds, and isClose is read when the delete button is
 * tapped.
 */
package com.chen.parsecolumnlibrary.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.activity.PhotoViewActivity;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;

import java.util.ArrayList;

/**
 * 随访API：添加随访图片
 *
 */
public class AddNewFollowUpVisitListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; they are not the same
     * numbers as UpdatePic.getType(), see getItemViewType.
     */
    private final int addType = 0;
    private final int imageType = 1;
    private final int smallImg = 3;
    private final Context context;

    /**
     * Read only when the delete button is tapped, not when rows bind, so a change applies to the
     * next tap without a refresh; false makes delete taps do nothing.
     */
    public void setClose(boolean close) {
        isClose = close;
    }

    /**
     * The caller's own list as passed to setData; null means no rows. Picture taps hand this same
     * list to IOcrItem and build the viewer's url list from it.
     */
    private ArrayList<UpdatePic> updatePics = null;
    /**
     * Created from the constructor's context and used only by small picture rows; full rows call
     * Glide.with on the image view's context instead.
     */
    private RequestManager glide = null;

    /**
     * Defaults to true, so deletion works until setClose(false) is called.
     */
    private boolean isClose = true;

    /**
     * Callbacks for the add row and the delete button; both receive the tapped view's id and the
     * adapter position captured when the row was bound.
     */
    public static interface OnOperateFollowUpVisitMonitor {
        public void onAdd(int id, int position);
        public void onDelete(int id, int position);
    }

    /**
     * 监听器口,将此监听对象与上面的传过去！这样就可以使用接口中的方法
     */
    private OnOperateFollowUpVisitMonitor onOperateFollowUpVisitMonitor = null;
    private OnChongShi onChongShi = null;
    private IOcrItem iOcrItem = null;
    private IDoubt iDoubt = null;
    /**
     * Read in onBindViewHolder, so a change shows only after rows rebind, for example through
     * setData.
     */
    private boolean doubtIcon = true;

    /**
     * Takes over the tap on a picture from the photo viewer.
     */
    public void setiOcrItem(IOcrItem iOcrItem) {
        this.iOcrItem = iOcrItem;
    }

    /**
     * Receives the tap on a picture under doubt (approve status 2).
     */
    public void setiDoubt(IDoubt iDoubt) {
        this.iDoubt = iDoubt;
    }

    /**
     * Whether pictures under doubt show the doubt mark.
     */
    public void setDoubtIcon(boolean doubtIcon) {
        this.doubtIcon = doubtIcon;
    }

    /**
     * Returns the same list object that was given to setData.
     */
    public ArrayList<UpdatePic> getUpdatePics() {
        return updatePics;
    }

    public void setOnChongShi(OnChongShi onChongShi) {
        this.onChongShi = onChongShi;
    }

    //添加的监听器
    public void setOnOperateFollowUpVisitMonitor(OnOperateFollowUpVisitMonitor onOperateFollowUpVisitMonitor) {
        this.onOperateFollowUpVisitMonitor = onOperateFollowUpVisitMonitor;
    }


    /**
     * @param context 传递Context
     */
    public AddNewFollowUpVisitListAdapter(Context context) {
        this.context = context;
        glide = Glide.with(context);
    }

    /**
     * @param updatePics 设置适配的图片
     */
    public void setData(ArrayList<UpdatePic> updatePics) {
        // Keeps the caller's reference, so later edits the caller makes to that list appear only
        // after another notify call.
        this.updatePics = updatePics;
        notifyDataSetChanged();

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        System.out.println("parent = [" + parent + "], viewType = [" + viewType + "]");

        View view;
        RecyclerView.ViewHolder holder = null;
        // holder stays null only for a view type missing from this switch; getItemViewType returns
        // only the three values handled here.
        switch (viewType) {
            case addType:
                view = LayoutInflater.from(context).inflate(R.layout.item_addfollowup, parent, false);
                holder = new AddFollowUpVisitViewHolder(view);
                break;
            case imageType:
                view = LayoutInflater.from(context).inflate(R.layout.item_showimagfollowup_doctorrecyclerview_layout2, parent, false);
                holder = new ShowFollowUpVisitViewHolder(view);
                break;
            case smallImg:
                view = LayoutInflater.from(context).inflate(R.layout.item_small_img, parent, false);
                holder = new ShowSmallViewHolder(view);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Rows are told apart by holder class; a holder that is neither a full nor an add holder
        // is treated as a small picture row.
        if (holder instanceof AddNewFollowUpVisitListAdapter.ShowFollowUpVisitViewHolder) {

            final AddNewFollowUpVisitListAdapter.ShowFollowUpVisitViewHolder tholder = (AddNewFollowUpVisitListAdapter.ShowFollowUpVisitViewHolder) holder;
            UpdatePic picPath = updatePics.get(position);
            String url = picPath.getUrl();
            String value = picPath.getValue();

            // The display source falls back from url to value. For example, url "" with value
            // "/sdcard/a.jpg" loads that local path, and when both are empty default_icon is
            // shown.
            if (TextUtils.isEmpty(url)) {
                if (!TextUtils.isEmpty(value)) {
                    url = value;
                } else {
                    url = null;
                }
            }

            if (TextUtils.isEmpty(url)) {
                Glide.with(tholder.iv_pushimage.getContext()).load(R.mipmap.default_icon).into(tholder.iv_pushimage);
            } else if (url.contains("http://") || url.contains("https://")) {
                Glide.with(tholder.iv_pushimage.getContext()).load(FilePushCommon.aliPhotoUrl(url)).placeholder(R.mipmap.default_icon).into(tholder.iv_pushimage);
            } else {
                Glide.with(tholder.iv_pushimage.getContext()).load(url).placeholder(R.mipmap.default_icon).into(tholder.iv_pushimage);
            }
            // Status 1 hides the overlay. Status 2 shows it with the click_retry text and makes a
            // tap call OnChongShi. Any other value, such as 0, shows the uploading text.
            if (picPath.getStatus() == 1) {
                Log.d("uploadTableTag", "uploadTableTag");
                tholder.mShow.setVisibility(View.GONE);
            } else if (picPath.getStatus() == 2) {
                tholder.mShow.setVisibility(View.VISIBLE);
                tholder.tv_miaoshu.setText(context.getResources().getString(R.string.click_retry));
            } else {
                tholder.mShow.setVisibility(View.VISIBLE);
                tholder.tv_miaoshu.setText(context.getResources().getString(R.string.uploading));
            }
            // Set on every bind, so a recycled row cannot keep a mark left over from the entry it
            // showed before.
            tholder.iv_status.setVisibility(doubtIcon && isDoubt(picPath) ? View.VISIBLE : View.GONE);

            // Returning true consumes the long press, so it does nothing and does not go on to
            // fire the click handler.
            tholder.iv_pushimage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return true;
                }
            });


            // The entry is stored under a layout resource id, which setTag(int, Object) accepts as
            // a key; the click handler reads it back with the same id.
            tholder.iv_pushimage.setTag(R.layout.item_showimagfollowup_doctorrecyclerview_layout2, picPath);
            tholder.iv_pushimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Handlers are tried in order: OnChongShi for status 2, then IDoubt for a
                    // doubted picture, then IOcrItem, and last the built-in viewer. The first one
                    // that applies returns. An exception in the first two checks is only printed,
                    // and the later handlers still run.
                    try {
                        // 出错将会引发exception
                        UpdatePic vector = (UpdatePic) v.getTag(R.layout.item_showimagfollowup_doctorrecyclerview_layout2);
                        if (vector.getStatus() == 2) {
                            if (onChongShi != null) {
                                onChongShi.onPushZhon(vector);
                                return;
                            }

                        }
                        if (iDoubt != null && isDoubt(vector)) {
                            iDoubt.onDoubt(position);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (iOcrItem != null) {
                        iOcrItem.onItem(updatePics, position);
                        return;
                    }


                    // The viewer gets getUrl of every entry in list order together with the tapped
                    // position, so that position points at the same index in its url list.
                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < updatePics.size(); i++) {

                        strings.add(updatePics.get(i).getUrl());
                    }
                    intent.putStringArrayListExtra("data", strings);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            tholder.iv_chacha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is ignored unless both a listener is set and isClose is true.
                    if (onOperateFollowUpVisitMonitor != null && isClose) {
                        onOperateFollowUpVisitMonitor.onDelete(v.getId(), position);
                    }
                }
            });
        } else if (holder instanceof AddNewFollowUpVisitListAdapter.AddFollowUpVisitViewHolder) {
            ((AddNewFollowUpVisitListAdapter.AddFollowUpVisitViewHolder) holder).llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onOperateFollowUpVisitMonitor != null) {
                        onOperateFollowUpVisitMonitor.onAdd(v.getId(), position);
                    }
                }
            });
        } else {
            // Small picture rows share the status overlay and the retry tap with full rows, but
            // have no delete button, no doubt mark and no IOcrItem or IDoubt routing.
            UpdatePic picPath = updatePics.get(position);
            ShowSmallViewHolder tholder = (ShowSmallViewHolder) holder;

            if (picPath.getStatus() == 1) {
                tholder.show.setVisibility(View.GONE);
            } else if (picPath.getStatus() == 2) {
                tholder.show.setVisibility(View.VISIBLE);
                tholder.tvMiaoshu.setText(context.getResources().getString(R.string.click_retry));
            } else {
                tholder.show.setVisibility(View.VISIBLE);
                tholder.tvMiaoshu.setText(context.getResources().getString(R.string.uploading));
            }


            tholder.ivPushimage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });


            tholder.ivPushimage.setTag(R.layout.item_small_img, picPath);
            tholder.ivPushimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // 出错将会引发exception
                        UpdatePic vector = (UpdatePic) v.getTag(R.layout.item_small_img);
                        if (vector.getStatus() == 2) {
                            if (onChongShi != null) {
                                onChongShi.onPushZhon(vector);
                                return;
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    Intent intent = new Intent(context, PhotoViewActivity.class);
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < updatePics.size(); i++) {
                        strings.add(updatePics.get(i).getUrl());
                    }
                    intent.putStringArrayListExtra("data", strings);
                    intent.putExtra("position", position);
                    context.startActivity(intent);
                }
            });

            // Only getUrl is used here, with no value fallback. Any url containing "http" goes
            // through aliPhotoUrl, and the load uses the adapter's shared glide manager.
            String httpUrl = updatePics.get(position).getUrl();
            if (httpUrl.contains("http")) {
                glide.load(FilePushCommon.aliPhotoUrl(httpUrl)).placeholder(R.mipmap.default_icon).into(tholder.ivPushimage);
            } else {
                glide.load(httpUrl).placeholder(R.mipmap.default_icon).into(tholder.ivPushimage);
            }


        }
    }

    /**
     * Receives the tapped entry itself, not its position, when a status-2 picture is tapped.
     */
    public static interface OnChongShi {
        public void onPushZhon(UpdatePic o);
    }

    /**
     * Receives the whole backing list and the tapped position; when set, it takes the place of the
     * photo viewer for full picture rows.
     */
    public interface IOcrItem {
        void onItem(ArrayList<UpdatePic> updatePics, int position);
    }

    public interface IDoubt {
        void onDoubt(int position);
    }

    /**
     * A picture under doubt: one from the server whose approve status is 2.
     */
    private static boolean isDoubt(UpdatePic pic) {
        return pic.getImgsBean() != null && pic.getImgsBean().getApproveStatus() == 2;
    }


    /**
     * Holds the add row's tap target, found by the id ll_content33.
     */
    public static class AddFollowUpVisitViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout llAdd;

        public AddFollowUpVisitViewHolder(@NonNull View itemView) {
            super(itemView);
            llAdd = itemView.findViewById(R.id.ll_content33);
        }
    }

    public static class ShowFollowUpVisitViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pushimage;
        public ImageView iv_chacha;
        LinearLayout mShow;
        TextView tv_miaoshu;
        ImageView iv_status;

        public ShowFollowUpVisitViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_pushimage = itemView.findViewById(R.id.iv_pushimage);
            iv_chacha = itemView.findViewById(R.id.iv_chacha);
            mShow = itemView.findViewById(R.id.mShow);
            tv_miaoshu = itemView.findViewById(R.id.tv_miaoshu);
            iv_status = itemView.findViewById(R.id.iv_status);
        }
    }

    public static class ShowSmallViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPushimage;
        LinearLayout show;
        TextView tvMiaoshu;

        public ShowSmallViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPushimage = itemView.findViewById(R.id.iv_pushimage);
            show = itemView.findViewById(R.id.mShow);
            tvMiaoshu = itemView.findViewById(R.id.tv_miaoshu);
        }
    }


    /**
     * 判断当前的item类型
     */
    @Override
    public int getItemViewType(int position) {

        // Maps UpdatePic.getType() to a view type: 1 gives addType (0), 3 gives smallImg (3), and
        // any other type or a null list gives imageType (1).
        if (updatePics != null && updatePics.get(position).getType() == 1) {
            return addType;
        } else if (updatePics != null && updatePics.get(position).getType() == 3) {
            return smallImg;
        }

        return imageType;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind ever reads from updatePics.
        if (updatePics != null) {
            return updatePics.size();
        }
        return 0;
    }

}
