/*
 * Contract for creating and updating patient records. Each operation has a deprecated overload
 * without a group id and a current overload that also sends it.
 */
package com.lordator.bp_road.mvp.presenter;

public interface EditPatientPresenter {

    /**
     * 说明：添加患者信息
     * 传入：1、医生ID
     *      2、姓名，必填
     *      3、性别，必填
     *      4、身份证号，选填
     *      5、手机号码，选填
     *
     * 注：此方法不传分组id，需要分组id的调用第二个此方法。
     */
    @Deprecated
    public  void addPatient(String doctorid,String patientName,String sex,String idcard,String phone);

    /**
     * Current add overload: the same fields as the deprecated one, plus the group id.
     */
    public  void addPatient(String doctorid,String patientName,String sex,String idcard,String phone,String groupid);

    /**
     * 说明：修改患者信息
     * 传入：1、医生ID
     *      2、患者ID
     *      3、手机号
     *      4、姓名
     *      5、身份证号
     *      6、性别
     *
     *  注：此方法不传分组id，需要分组id的调用第二个此方法。
     */
    @Deprecated
    public void editPatient(String doctorid,String PatientID,String mobile,String realName,String ID_Card,String gender);

    /**
     * Current edit overload: the same fields as the deprecated one, plus the group id.
     */
    public void editPatient(String doctorid,String PatientID,String mobile,String realName,String ID_Card,String gender,String groupid);
}
