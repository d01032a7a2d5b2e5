package com.lordator.bp_road.mvp.mode;

/**
 * Edit and add each have an overload with and without remark. The edit form without remark is
 * deprecated.
 */
public interface EditPatientMode {
    /**
     * Success passes back a single string named ages; failure passes a message.
     */
    interface  AddPatientListener{
        void onSucess(String ages);
        void onFail(String msg);
    }
    /**
     * Edit success carries no data; failure carries a message.
     */
    interface EditPatientListener{
        void onEditFail(String msg);
        void onEditSucess();
    }

    /**
     * 编辑患者
     * @param user_id  用户id
     * @param patname  名字
     * @param gender 性别
     * @param patbirthday 年龄
     * @param pathdospital 医院
     * @param PatientId 患者id
     * @param listener
     */
    void  EditPatient(String PatientId,String user_id,String patname,
                      String gender,String patbirthday,String pathdospital,
                      String remark,EditPatientListener listener);
    /**
     * 编辑患者
     * @param user_id  用户id
     * @param patname  名字
     * @param gender 性别
     * @param patbirthday 年龄
     * @param pathdospital 医院
     * @param listener
     */
    @Deprecated
    void  EditPatient(String PatientId,String user_id,String patname,
                      String gender,String patbirthday,String pathdospital,
                      EditPatientListener listener);
    /**
     * 添加患者信息
     * @param user_id  用户id
     * @param patname  名字
     * @param gender 性别
     * @param patbirthday 年龄
     * @param pathdospital 医院
     * @param listener
     */
    void  AddPatient(String user_id,  String patname,
                     String gender,   String patbirthday,
                     String pathdospital,
                     AddPatientListener listener);
    /**
     * 添加患者信息
     * @param user_id  用户id
     * @param patname  名字
     * @param gender 性别
     * @param patbirthday 年龄
     * @param pathdospital 医院
     * @param listener
     */
    void  AddPatient(String user_id,  String patname,
                     String gender,   String patbirthday,
                     String pathdospital, String remark,
                     AddPatientListener listener);

}
