package com.lordator.bp_road.mvp.mode;

/**
 * @desc 添加图片model
 */
public interface AddPictureMode {
    /**
     * Add and edit report through separate listeners; success carries no data and failure a
     * message.
     */
    interface  AddPictureLinsener{
        void onAddImaeSucees();
        void onAddImageFail(String msg);
    }
    interface EditPictureLinsener{
        void onEditImaeSucees();
        void onEditImageFail(String msg);
    }

    void addImage(String patientid, String imageid, String remark, String user_id, String fileurl, String type, String url,
                  AddPictureLinsener linsener);

    /**
     * Edit takes the fields of addImage plus the ids of the pictures being edited.
     */
    void EditImage(String ImgUrl, String visitid, String PatientId, String DoctorId, String menuId, String MenuName, String remark,
                   String PictureIds, EditPictureLinsener linsener);
}
