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
     * Edit takes both the current and the new image and visit ids.
     */
    void EditImage(String visitId,String imageid,String newImageid,String newVisitId,String remark,String user_id,String type,
                   EditPictureLinsener linsener);
}
