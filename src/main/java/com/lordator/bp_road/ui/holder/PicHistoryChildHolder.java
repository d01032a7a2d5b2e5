/*
 * Shows one picture entry in a nested list. The constructor binds the views through ButterKnife.
 * setData fills three text views and the image from a PicBean. setImgClickListener lets the owning
 * adapter attach a tap handler to the image. Each text view and the image is hidden with GONE when
 * its value is empty, so a rebinding with an empty value hides the view instead of leaving text
 * from an earlier row.
 */
package com.lordator.bp_road.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.entity.PicHistoryBean;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;

public class PicHistoryChildHolder extends RecyclerView.ViewHolder {
    TextView tvQueryType;
    TextView tvOldTitle;
    ImageView imgOld;
    TextView tvRemark;
    public View itemView;

    public PicHistoryChildHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        ButterKnife.bind(this, itemView);
    }

    public void setData(PicHistoryBean.PicBean data) {

        // A null bean returns before any view is touched, so the row keeps whatever it showed
        // before.
        if (data == null) {
            return;
        }
        if (!TextUtils.isEmpty(data.imgName)) {
            tvOldTitle.setText(data.imgName);
            tvOldTitle.setVisibility(View.VISIBLE);
        } else {
            tvOldTitle.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.description)) {
            tvQueryType.setVisibility(View.VISIBLE);
            tvQueryType.setText(data.description);
        } else {
            tvQueryType.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.remark)) {
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(data.remark);
        } else {
            tvRemark.setVisibility(View.GONE);
        }

        setImg(data.imgUrl);
    }

    private void setImg(String img) {
        // An empty path hides the image and skips Glide. Otherwise FilePushCommon.aliPhotoUrl
        // turns the path into the address Glide loads.
        if (TextUtils.isEmpty(img)) {
            imgOld.setVisibility(View.GONE);
            return;
        }
        imgOld.setVisibility(View.VISIBLE);
        App.getGlide().load(FilePushCommon.aliPhotoUrl(img)).into(imgOld);

    }

    public void setImgClickListener(View.OnClickListener imgClickListener) {
        if (null != imgOld) {
            imgOld.setOnClickListener(imgClickListener);
        }
    }

}
