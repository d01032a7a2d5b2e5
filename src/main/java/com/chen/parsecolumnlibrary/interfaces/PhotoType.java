/*
 * Photo panel above a form. The host supplies an image adapter with its item count, hint texts,
 * the template name, visibility flags and a ChPhotoView.IScfl callback.
 */
package com.chen.parsecolumnlibrary.interfaces;

import android.support.v7.widget.RecyclerView;

import com.chen.parsecolumnlibrary.widget.ChPhotoView;

/**
 * 表单顶部的图片面板
 */
public interface PhotoType {
    void setiScfl(ChPhotoView.IScfl iScfl);

    void setScflShow(boolean isShow);

    void setShowTiShi3(boolean isShow);

    void setAdapter(RecyclerView.Adapter adapter, int size);

    void setTiShi(String tiShi);

    void setMouldName(String mouldName);
}
