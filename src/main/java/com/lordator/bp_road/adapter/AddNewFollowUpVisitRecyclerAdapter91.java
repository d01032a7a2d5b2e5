/*
 * Shows one card per FollowMenuAndDataXc in a RecyclerView. A card holds the menu name, a required
 * marker, either an icon or preview image or up to four title/value rows, and a status icon.
 * setData replaces the list and redraws it. onBindViewHolder reads each item's config, images and
 * field list, and picks image or text mode through showImage. It then settles the status icon in
 * three passes, and each later pass can overwrite the earlier one. Clicks go to the AddInterface
 * given by setAddInterface, when one is set.
 */
package com.lordator.bp_road.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.lordator.bp_road.entity.ConfigMenuXC;
import com.lordator.bp_road.entity.FollowMenuAndDataXc;
import com.lordator.bp_road.entity.MenuChild;
import com.lordator.bp_road.entity.MenuList;
import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.chen.parsecolumnlibrary.entity.ImgsBean;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.chen.parsecolumnlibrary.tools.FileTools;

import java.util.List;

/**
 * 新建随访
 */

public class AddNewFollowUpVisitRecyclerAdapter91 extends RecyclerView.Adapter<AddNewFollowUpVisitRecyclerAdapter91.ViewholderEdc> {

    /**
     * When this is null, row clicks are ignored.
     */
    private AddInterface addInterface;
    /**
     * Stays null until setData; getItemCount then reports zero rows.
     */
    private List<FollowMenuAndDataXc> menus = null;
    /**
     * Taken from the parent in onCreateViewHolder and used during binding to inflate field rows,
     * so binding depends on a holder having been created first.
     */
    private Context context = null;

    /**
     * Stores the given list as is and redraws every row; passing null empties the list.
     */
    public void setData(List<FollowMenuAndDataXc> data) {
        menus = data;
        notifyDataSetChanged();
    }

    public void setAddInterface(AddInterface addInterface) {
        this.addInterface = addInterface;
    }

    @Override
    public ViewholderEdc onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the parent's context so onBindViewHolder can inflate the per-field rows.
        context = parent.getContext();
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_follow_up_visit, parent, false);

        return new ViewholderEdc(view);
    }

    @Override
    public void onBindViewHolder(ViewholderEdc holder, final int position) {
        // Holders are recycled, so the status icon is reset first to visible with the
        // so_chenggong_2 image; the later checks then hide it or change its image.
        holder.ivVisitGou.setVisibility(View.VISIBLE);
        holder.ivVisitGou.setImageResource(R.mipmap.so_chenggong_2);
        FollowMenuAndDataXc followMenuAndData = menus.get(position);
        MenuList.ModuleStatusListBean moduleStatusListBean = followMenuAndData.getModuleStatusListBean();
        ConfigMenuXC configMenuXC = followMenuAndData.getConfigMenuXC();
        MenuList.ImagesBean imagesBeans = followMenuAndData.getImagesBeans();
        List<MenuChild.ModuleCollectionBean.FieldCollectionBean> fieldCollection = null;

        // fieldCollection stays null when the item has no module collection, and that null decides
        // several branches below. For the row at position 0, the field list is also written out as
        // JSON through FileTools.writeStringName.
        if (followMenuAndData.getModuleCollectionBean() != null) {
            fieldCollection = followMenuAndData.getModuleCollectionBean().getFieldCollection();
            if (position == 0) {
                FileTools.writeStringName(App.getmGson().toJson(fieldCollection), "如排标准");
            }
        }
        // First pass for the status icon: it is shown when the item has field data or image data,
        // and hidden when it has neither.
        if (fieldCollection != null) {
            holder.ivVisitGou.setVisibility(View.VISIBLE);
        } else if (imagesBeans != null) {
            holder.ivVisitGou.setVisibility(View.VISIBLE);
        } else {
            holder.ivVisitGou.setVisibility(View.GONE);
        }

        // The menu name is always shown, but it is used to pick the icon image only when it is
        // non-empty.
        holder.tvVisitName.setText(configMenuXC.getMenuName());
        //设置图片
        if (!TextUtils.isEmpty(configMenuXC.getMenuName())) {
            setImage(configMenuXC.getMenuName(), holder.ivShowImage, configMenuXC.getActiveName());
        }

        // Only an isRequired value of 1 shows the ivBt marker; any other value hides it.
        if (configMenuXC.getIsRequired() == 1) {
            //是必填的
            holder.ivBt.setVisibility(View.VISIBLE);
        } else {
            holder.ivBt.setVisibility(View.GONE);
        }
        Log.d("followTag", "ActiveName:" + configMenuXC.getActiveName());
        Log.d("followTag", "MenuName:" + configMenuXC.getMenuName());
        Log.d("followTag", "imagesBeans:" + imagesBeans);
        Log.d("followTag", "======================华丽的分割线=========================");


        //判断类型
        switch (configMenuXC.getActiveName()) {
            case "ocr":
            case "all":
            case "allocr":
            case "allidcard":
                // At least one image is present, so the card switches to image mode with a
                // preview.
                if (imagesBeans != null && imagesBeans.getImgs() != null && imagesBeans.getImgs().size() > 0) {
                    List<ImgsBean> imgs = imagesBeans.getImgs();
                    if (imgs != null && imgs.size() > 0) {
                        showImage(holder.llEditContent, holder.ivShowImage, true);
                        //只加载第一张图片
                        App.getGlide().load(FilePushCommon.aliPhotoUrl(imgs.get(0).getImg_Url())).placeholder(R.mipmap.show_image_default).into(holder.ivShowImage);
                    } else {
                        showImage(holder.llEditContent, holder.ivShowImage, false);
                    }
                } else {
                    // With no images, the field rows are shown instead; with neither images nor
                    // fields, the card stays in image mode with the menu icon.
                    if (fieldCollection != null) {
                        // A recycled holder may still hold rows from another item, so they are
                        // cleared before new ones are added.
                        holder.llEditContent.removeAllViews();
                        showImage(holder.llEditContent, holder.ivShowImage, false);
                        for (int i = 0; i < fieldCollection.size(); i++) {
                            MenuChild.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean = fieldCollection.get(i);
                            //最多显示4项
                            if (i == 4) {
                                break;
                            }
                            View itemView = LayoutInflater.from(context).inflate(R.layout.add_follow9_item, null);
                            TextView tvTitle = itemView.findViewById(R.id.tv_title);
                            TextView tvContent = itemView.findViewById(R.id.tv_content);
                            String fieldName = fieldCollectionBean.getFieldDisplayName();
                            Log.i("PPP",fieldName+"如果是所有显示名称： "+fieldCollectionBean.toString());
                            // The mode is set again for each field, so the last field shown
                            // decides it. With display names "A", "" and "B", the last call sees
                            // "B" and leaves text mode. If the last name is empty, the card ends
                            // in image mode.
                            if (TextUtils.isEmpty(fieldName)) {
                                showImage(holder.llEditContent, holder.ivShowImage, true);
                            } else {
                                showImage(holder.llEditContent, holder.ivShowImage, false);
                            }
                            // Radio, check and multi-select fields show their inputKey; every
                            // other input type shows its inputValue.
                            if (fieldCollectionBean.getFieldInputType() != ColumnInputType.TYPE_RADIO && fieldCollectionBean
                                    .getFieldInputType() != ColumnInputType.TYPE_CHECK && fieldCollectionBean.getFieldInputType() != ColumnInputType.TYPE_Multi_Select) {
                                tvTitle.setText(fieldName);
                                tvContent.setText(fieldCollectionBean.getInputValue());

                            } else {
                                tvTitle.setText(fieldName);
                                tvContent.setText(fieldCollectionBean.getInputKey());
                            }

                            holder.llEditContent.addView(itemView);
                        }
                    } else {
                        showImage(holder.llEditContent, holder.ivShowImage, true);
                    }
                }
                break;
            case "edit":
                if (fieldCollection != null) {
                    // The field list is written as JSON under this name on every bind of an "edit"
                    // row, not only at position 0.
                    FileTools.writeStringName(App.getmGson().toJson(fieldCollection), "录入信息格式2");
                    holder.llEditContent.removeAllViews();
                    showImage(holder.llEditContent, holder.ivShowImage, false);
                    for (int i = 0; i < fieldCollection.size(); i++) {
                        MenuChild.ModuleCollectionBean.FieldCollectionBean fieldCollectionBean = fieldCollection.get(i);
                        //最多显示4项
                        if (i == 4) {
                            break;
                        }
                        View itemView = LayoutInflater.from(context).inflate(R.layout.add_follow9_item, null);
                        TextView tvTitle = itemView.findViewById(R.id.tv_title);
                        TextView tvContent = itemView.findViewById(R.id.tv_content);
                        String fieldName = fieldCollectionBean.getFieldDisplayName();
                        if (TextUtils.isEmpty(fieldName)) {
                            showImage(holder.llEditContent, holder.ivShowImage, true);
                        } else {
                            showImage(holder.llEditContent, holder.ivShowImage, false);
                        }
                        if (fieldCollectionBean.getFieldInputType() != ColumnInputType.TYPE_RADIO && fieldCollectionBean
                                .getFieldInputType() != ColumnInputType.TYPE_CHECK && fieldCollectionBean.getFieldInputType() != ColumnInputType.TYPE_Multi_Select) {
                            tvTitle.setText(fieldName);
                            tvContent.setText(fieldCollectionBean.getInputValue());
                        } else {
                            //单位处理
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(fieldCollectionBean.getInputKey());
                            //单位处理
                            if (!TextUtils.isEmpty(fieldCollectionBean.getInputKey())) {
                                stringBuffer.append(" ");
                                stringBuffer.append(fieldCollectionBean.getCurrentUnit());
                            }
                            tvTitle.setText(fieldName);
                            tvContent.setText(stringBuffer.toString());
                        }

                        holder.llEditContent.addView(itemView);
                    }
                } else {
                    showImage(holder.llEditContent, holder.ivShowImage, true);
                }
                break;
            case "photo":
                // In "photo" mode, a present first image is loaded as the preview. An images bean
                // with an empty list switches to text mode with its rows cleared. A missing images
                // bean shows the menu icon.
                if (imagesBeans != null) {
                    List<ImgsBean> imgs = imagesBeans.getImgs();
                    if (imgs != null && imgs.size() > 0) {
                        App.getGlide().load(FilePushCommon.aliPhotoUrl(imgs.get(0).getImg_Url())).placeholder(R.mipmap.show_image_default).into(holder.ivShowImage);
                        showImage(holder.llEditContent, holder.ivShowImage, true);
                    } else {
                        holder.llEditContent.removeAllViews();
                        showImage(holder.llEditContent, holder.ivShowImage, false);
                    }
                } else {
                    showImage(holder.llEditContent, holder.ivShowImage, true);
                }
                break;
            default:
                // Unknown activeName values fall back to image mode, which shows the icon chosen
                // by setImage.
                showImage(holder.llEditContent, holder.ivShowImage, true);
                break;
        }

        // Second pass: any image with approveStatus 2 sets mIsRed and turns the status icon into
        // doubt_yyw. The loop checks every image, but one match is enough.
        boolean mIsRed = false;
        //有图片审核状态为2时显示疑问标记
        if (imagesBeans != null && imagesBeans.getImgs() != null) {
            //这里的mImgsReds取的是 模块中图片的状态
            List<ImgsBean> mImgsReds = imagesBeans.getImgs();
            for (int i = 0; i < mImgsReds.size(); i++) {
                if (mImgsReds.get(i).getApproveStatus() == 2) {
                    mIsRed = true;
                }
            }
        }
        if (mIsRed) {
            holder.ivVisitGou.setVisibility(View.VISIBLE);
            holder.ivVisitGou.setImageResource(R.mipmap.doubt_yyw);
        } else {
            //必填项且判定结果为0时隐藏状态图标
            if (configMenuXC.getIsRequired() == 1 && followMenuAndData.getJudgeRequire() == 0) {
                holder.ivVisitGou.setVisibility(View.GONE);
            }
        }

        // Third pass: a module status overrides both earlier passes for code 404 and for codes 1
        // through 11, and each code shows the icon with its own image. Any other code leaves the
        // icon as the earlier passes set it.
        if (moduleStatusListBean != null) {
            Log.e("TAG", "moduleStatusListBean：" + moduleStatusListBean.getModuleIconName()
                    + moduleStatusListBean.getModuleStatus());

            int statusCode = moduleStatusListBean.getModuleStatus();
            switch (statusCode) {
                //404 未提交
                case 404:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_wtj);
                    break;
                case 1:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_wqdjc);
                    break;
                case 2:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_jcz);
                    break;
                case 3:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_craywc);
                    break;
                case 4:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_dmjcz);
                    break;
                case 5:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_dmywc);
                    break;
                case 6:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_crayzy);
                    break;
                case 7:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_crayhf);
                    break;
                case 8:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_sf);
                    break;
                case 9:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_bjc);
                    break;
                case 10:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_dmyzy);
                    break;
                case 11:
                    holder.ivVisitGou.setVisibility(View.VISIBLE);
                    holder.ivVisitGou.setImageResource(R.mipmap.q_dmyhf);
                    break;
            }
        }

        // Reports the clicked view's id, the position this holder was bound at, and a child
        // position that is always 1.
        holder.itemView.setOnClickListener(view -> {
            if (addInterface != null) {
                addInterface.onAdd(view.getId(), position, 1);
            }
        });
    }

    /**
     * 显示图片 还是 文字录入
     */
    private void showImage(LinearLayout llEditContent, ImageView ivShowImage, boolean b) {
        // true selects image mode and false selects text mode; either way exactly one of the two
        // views is visible.
        if (b) {
            //显示图片控件
            ivShowImage.setVisibility(View.VISIBLE);
            llEditContent.setVisibility(View.GONE);
        } else {
            //不显示图片控件
            llEditContent.setVisibility(View.VISIBLE);
            ivShowImage.setVisibility(View.GONE);
        }
    }

    /**
     * Maps known menu names to icon images. The first case sets nothing, so the view keeps
     * whatever image it already had. Unlisted names get o_fsrq when ActiveName is "edit" and
     * o_csxdt otherwise.
     */
    private void setImage(String menuName, ImageView ivShowImage, String ActiveName) {
        switch (menuName) {
            case "入排标准":
                break;
            case "合并用药表":
                ivShowImage.setImageResource(R.mipmap.o_hbyyb);
                break;
            case "研究者签名":
                ivShowImage.setImageResource(R.mipmap.o_yjzqm);
                break;
            case "糖尿病相关信息":
                ivShowImage.setImageResource(R.mipmap.o_tnbxgxx);
                break;
            case "受访者信息":
                ivShowImage.setImageResource(R.mipmap.o_sfzxx);
                break;
            case "超声心动图":
                ivShowImage.setImageResource(R.mipmap.o_csxdt);
                break;
            case "尿常规":
                ivShowImage.setImageResource(R.mipmap.o_ncg);
                break;
            case "血常规":
                ivShowImage.setImageResource(R.mipmap.o_xcg);
                break;
            case "血生化":
                ivShowImage.setImageResource(R.mipmap.o_xsh);
                break;
            case "体格检查":
                ivShowImage.setImageResource(R.mipmap.o_tgjc);
                break;
            case "冠脉CT":
                ivShowImage.setImageResource(R.mipmap.o_gmct);
                break;
            case "访视日期":
                ivShowImage.setImageResource(R.mipmap.o_fsrq);
                break;
            case "踝肱指数":
                ivShowImage.setImageResource(R.mipmap.o_hgzs);
                break;
            case "颅脑CT":
                ivShowImage.setImageResource(R.mipmap.o_nnct);
                break;
            case "既往和伴随疾病史":
                ivShowImage.setImageResource(R.mipmap.o_jwhbl);
                break;
            case "心血管疾病相关信息":
                ivShowImage.setImageResource(R.mipmap.o_xxgjb);
                break;
            case "人口学资料":
                ivShowImage.setImageResource(R.mipmap.o_rkxzl);
                break;
            default:
                if (ActiveName.equals("edit")) {
                    ivShowImage.setImageResource(R.mipmap.o_fsrq);
                } else {
                    ivShowImage.setImageResource(R.mipmap.o_csxdt);
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Reports zero rows until setData has given a non-null list.
        return menus == null ? 0 : menus.size();
    }

    public interface AddInterface {
        /**
         * Called from the row click listener with the item view's id, the row position and a child
         * position.
         */
        void onAdd(int viewId, int parentPosition, int childPosition);

        void onPic(int parentPosition, int imgsPosition);
    }

    /**
     * The five fields are package-private so the generated ViewBinder can assign them;
     * ButterKnife.bind in the constructor fills them.
     */
    class ViewholderEdc extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_show_image)
        ImageView ivShowImage;
        @BindView(R.id.iv_bt)
        ImageView ivBt;
        @BindView(R.id.tv_visitName)
        TextView tvVisitName;
        @BindView(R.id.iv_visit_gou)
        ImageView ivVisitGou;
        @BindView(R.id.ll_edit_content)
        LinearLayout llEditContent;

        ViewholderEdc(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
