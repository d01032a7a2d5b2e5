/*
 * Callback that receives one image path string through update.
 */
package com.lordator.bp_road.common;

//更新图片地址监听者
public interface UpdatePhotoLinsenter {
    void update(String path);
}
