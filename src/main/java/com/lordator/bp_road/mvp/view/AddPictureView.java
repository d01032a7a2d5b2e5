/*
 * Callbacks for adding an image: start, then success or a failure message, then end.
 */
package com.lordator.bp_road.mvp.view;

public interface AddPictureView {
    void onAddStart();
    void onAddImageSucee();
    void onAddImageFail(String msg);
    void onAddEnd();
}
