/*
 * Contract for attaching a picture to a visit, and for editing an existing one identified by its
 * picture ids.
 */
package com.lordator.bp_road.mvp.presenter;

public interface AddPicturePresenter {

     void  addImage( String ImgUrl,String visitid,String PatientId,String DoctorId, String menuId,
                     String MenuName,String remark);
     void   editImage( String ImgUrl,String visitid,String PatientId,String DoctorId
             ,String menuId,String MenuName,String remark,String PictureIds);
}
