/*
 * Passes picture add and edit requests to AddPictureModeImpl and relays the outcome to an add view
 * or an edit view. The presenter receives both mode callbacks itself. Add outcomes go only to the
 * add view and edit outcomes only to the edit view, so each view must be set before its flow
 * starts. Each request calls its view's start hook before the mode call, and success or fail
 * followed by the end hook afterwards.
 */
package com.lordator.bp_road.mvp.presenter.Impl;

import android.text.TextUtils;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.mvp.mode.AddPictureMode;
import com.lordator.bp_road.mvp.mode.Impl.AddPictureModeImpl;
import com.lordator.bp_road.mvp.presenter.AddPicturePresenter;
import com.lordator.bp_road.mvp.view.AddPictureView;
import com.lordator.bp_road.mvp.view.EditVisitPictureView;

public class AddPicturePresenterImpl implements AddPicturePresenter, AddPictureMode.AddPictureLinsener
        ,AddPictureMode.EditPictureLinsener{

    private AddPictureView addPictureView = null;
    private EditVisitPictureView editVisitPictureView = null;
    private AddPictureModeImpl addPictureMode = null;

    public AddPicturePresenterImpl() {

        addPictureMode = new AddPictureModeImpl();
    }

    public void setAddPictureView(AddPictureView addPictureView) {
        this.addPictureView = addPictureView;
    }

    public void setEditVisitPictureView(EditVisitPictureView editVisitPictureView) {
        this.editVisitPictureView = editVisitPictureView;
    }


    /**
     * Requires the image URL, visit id, patient id and doctor id, checked in that order; the first
     * empty one is reported and nothing is sent. menuId, MenuName and remark are not checked.
     */
    @Override
    public void addImage(String ImgUrl, String visitid, String PatientId, String DoctorId,
                         String menuId, String MenuName,String remark) {
        if(TextUtils.isEmpty(ImgUrl)){
            addPictureView.onAddImageFail(Util.getString(R.string.no_pic_url));
            return;
        }
        else if(TextUtils.isEmpty(visitid)){
            addPictureView.onAddImageFail(Util.getString(R.string.no_visit_id));
            return;
        }
        else if(TextUtils.isEmpty(PatientId)){
            addPictureView.onAddImageFail(Util.getString(R.string.no_patient_id));
            return;
        }
        else if(TextUtils.isEmpty(DoctorId)){
            addPictureView.onAddImageFail(Util.getString(R.string.no_doctor_id));
            return;
        }
        // Reached only when every check passes, so onAddEnd is paired only with requests that were
        // actually sent.
        addPictureView.onAddStart();
        addPictureMode.addImage(ImgUrl, visitid, PatientId, DoctorId, menuId, MenuName,remark, this);
    }

    /**
     * Performs no input checks and starts the request right away; an unset edit view throws here.
     */
    @Override
    public void editImage(String ImgUrl, String visitid, String PatientId, String DoctorId
            , String menuId, String MenuName, String remark, String PictureIds) {

        editVisitPictureView.onEditVisitStart();
        addPictureMode.EditImage(ImgUrl, visitid, PatientId, DoctorId, menuId, MenuName, remark, PictureIds, this);

    }


    /**
     * The success hook is called before the end hook, so the view sees the result before it closes
     * its progress state.
     */
    @Override
    public void onAddImaeSucees() {
        addPictureView.onAddImageSucee();
        addPictureView.onAddEnd();
    }

    @Override
    public void onAddImageFail(String msg) {
        addPictureView.onAddImageFail(msg);
        addPictureView.onAddEnd();
    }

    @Override
    public void onEditImaeSucees() {
        editVisitPictureView.onEditVisitImageSucee();
        editVisitPictureView.onEditVisitEnd();
    }

    @Override
    public void onEditImageFail(String msg) {
        editVisitPictureView.onEditVisitImageFail(msg);
        editVisitPictureView.onEditVisitEnd();
    }
}
