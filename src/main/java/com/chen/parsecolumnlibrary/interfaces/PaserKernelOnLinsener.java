/*
 * Callbacks through which the parsing kernel reports loading state, failure and the finished UI
 * view, taps on history, photo, table and selection views, and photo refreshes.
 */
package com.chen.parsecolumnlibrary.interfaces;

import android.view.View;

import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.widget.ChPhotoWidget;

/**
 * Function: Analytical kernel callback
 *
 */
public interface PaserKernelOnLinsener {
    void showLoading();

    void dismissLoading();

    void onFail(String err);


    void onSucessUI(View ui);

    void tabHistory(View log);

    //    拍照
    void tabPhoto(View photo);

    //    更新图片
    void refreshPhoto(ChPhotoWidget chPhotoWidget, UpdatePic updatePic);


    void onTableClick(View view);

    void onUKSelect(View view);
}
