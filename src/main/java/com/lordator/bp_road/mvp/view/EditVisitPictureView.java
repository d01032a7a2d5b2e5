/*
 * Callbacks for editing a visit's image: start, then success or a failure message, then end.
 */
package com.lordator.bp_road.mvp.view;

public interface EditVisitPictureView {
    void onEditVisitStart();
    void onEditVisitImageSucee();
    void onEditVisitImageFail(String msg);
    void onEditVisitEnd();
}
