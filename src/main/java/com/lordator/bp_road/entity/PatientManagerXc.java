/*
 * Holds one patient row for a list screen: identifiers for patient, hospital, department, doctor
 * and data records, visit and group labels, status integers, a nested snapshot of the last visit
 * and a list of doubt images, and it can go through Java serialization together with both nested
 * beans. Most string getters turn a null or empty value into "--" and store it back, so a read
 * changes the object and any later serialization or getter call sees "--" instead of the original
 * value. getPatientName falls back to the raw PatientShortName field, so its result depends on
 * whether getPatientShortName ran first. DoubtImg is reached through two getter and setter pairs
 * that share the one field, and BloodPressureStatus and ResearchStatus are public fields with no
 * accessors.
 */
package com.lordator.bp_road.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class PatientManagerXc implements Serializable {
    private String Id;
    private String PatientShortName;
    private String PatientCode;//受试者编号
    private String RandomNumber;//随机号
    private String GroupId;//分组id
    private String GroupName;//分组名称
    private String VistName;//访视名称
    private String VisitDate;//访视日期
    /**
     * Unset int fields such as QStatus, HasImg, Completion and TransformState read as 0, so 0
     * cannot be told apart from a missing value.
     */
    private int QStatus;
    private String DataStatus;
    private String HosId;
    private String DeptId;
    private String DoctorId;
    private String DataId;
    private String MongoId;
    private String LinkUrl;
    private int HasImg;
    private int Completion;//“完成”标志
    private int TransformState;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPatientShortName() {
        // TextUtils.isEmpty is true for both null and "", so either becomes "--"; for example a
        // null PatientShortName yields "--" and the field now holds "--", which also changes what
        // getPatientName later falls back to.
        if (TextUtils.isEmpty(PatientShortName)) {
            PatientShortName = "--";
        }
        return PatientShortName;
    }

    public void setPatientShortName(String patientShortName) {
        PatientShortName = patientShortName;
    }

    public String getPatientCode() {
        return PatientCode;
    }

    public void setPatientCode(String patientCode) {
        PatientCode = patientCode;
    }

    public String getRandomNumber() {
        return RandomNumber;
    }

    public void setRandomNumber(String randomNumber) {
        RandomNumber = randomNumber;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getVistName() {
        // Same write-back as getPatientShortName: the first read of an empty visit name stores
        // "--" in the field, and it stays there until setVistName is called again.
        if (TextUtils.isEmpty(VistName)) {
            VistName = "--";
        }
        return VistName;
    }

    public void setVistName(String vistName) {
        VistName = vistName;
    }

    public int getQStatus() {
        return QStatus;
    }

    public void setQStatus(int QStatus) {
        this.QStatus = QStatus;
    }

    public String getVisitDate() {
        // An empty visit date is replaced by "--" in the field itself, so code that checks the
        // date after a read sees "--" rather than null.
        if (TextUtils.isEmpty(VisitDate)) {
            VisitDate = "--";
        }
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getDataStatus() {
        return DataStatus;
    }

    public void setDataStatus(String dataStatus) {
        DataStatus = dataStatus;
    }

    public String getHosId() {
        return HosId;
    }

    public void setHosId(String hosId) {
        HosId = hosId;
    }

    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public String getMongoId() {
        return MongoId;
    }

    public void setMongoId(String mongoId) {
        MongoId = mongoId;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public int getHasImg() {
        return HasImg;
    }

    public void setHasImg(int hasImg) {
        HasImg = hasImg;
    }

    public int getCompletion() {
        return Completion;
    }

    public void setCompletion(int completion) {
        Completion = completion;
    }

    public int getTransformState() {
        return TransformState;
    }

    public void setTransformState(int transformState) {
        TransformState = transformState;
    }

    /**
     * Field declarations continue after the first accessors; Java treats them the same as those at
     * the top, and each still defaults to null or 0 until set.
     */
    private String Sex;
    private String Age;
    private String NextVisitTime;
    private String Mobile;
    /**
     * Stored as an int, so an unset flag reads 0; its getter adds no placeholder.
     */
    private int IsRandom;// 是否已随机
    private String PatientId;
    private String PatientName;
    private String PatientNumber;
    /**
     * May be null; getLastVisitData returns it unchanged, so callers must check it before calling
     * the nested getters.
     */
    private LastVisitDataBean LastVisitData;
    private String CreateTime;
    /**
     * One list backs both getDoubtImg/setDoubtImg and getDoubutImg/setDoubutImg; a set through
     * either pair replaces what the other pair returns.
     */
    private List<DoubtImgBean> DoubtImg;
    private List<String> ShowOtherInfo;

    /**
     * Returns the stored list reference, not a copy, so adding or removing entries changes this
     * object; the result is null if nothing was set.
     */
    public List<DoubtImgBean> getDoubtImg() {
        return DoubtImg;
    }

    public void setDoubtImg(List<DoubtImgBean> doubtImg) {
        DoubtImg = doubtImg;
    }

    public List<String> getShowOtherInfo() {
        return ShowOtherInfo;
    }

    public void setShowOtherInfo(List<String> showOtherInfo) {
        ShowOtherInfo = showOtherInfo;
    }


    /**
     * Public fields are read and written directly with no accessor; BloodPressureStatus defaults
     * to 0.
     */
    public int BloodPressureStatus;
    /**
     * Boxed Integer, so it stays null when unset, and unboxing it into an int would throw
     * NullPointerException.
     */
    public Integer ResearchStatus;//随机后的随机状态

    public int getIsRandom() {
        return IsRandom;
    }

    public void setIsRandom(int isRandom) {
        IsRandom = isRandom;
    }

    public List<DoubtImgBean> getDoubutImg() {
        return DoubtImg;
    }

    /**
     * Writes the same field as setDoubtImg, so whichever setter runs last wins.
     */
    public void setDoubutImg(List<DoubtImgBean> DoubutImg) {
        this.DoubtImg = DoubutImg;
    }



    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    public String getPatientName() {
        // The fallback copies the raw PatientShortName field, not getPatientShortName, so it may
        // copy null or "" if that getter has not run; with PatientName null and PatientShortName
        // "AB" the result is "AB", and it stays "AB" even after a later setPatientShortName("CD").
        if (TextUtils.isEmpty(PatientName)) {
            PatientName = this.PatientShortName;
        }
        return PatientName;
    }

    public void setPatientName(String PatientName) {
        this.PatientName = PatientName;
    }

    public String getPatientNumber() {
        // As with the other display getters, an empty patient number is replaced by "--" and kept
        // in the field.
        if (TextUtils.isEmpty(PatientNumber)) {
            PatientNumber = "--";
        }
        return PatientNumber;
    }

    public void setPatientNumber(String PatientNumber) {
        this.PatientNumber = PatientNumber;
    }

    public String getCreateTime() {
        // An empty creation time is stored back as "--", so code that parses this value as a date
        // has to allow for that placeholder.
        if (TextUtils.isEmpty(CreateTime)) {
            CreateTime = "--";
        }
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getSex() {
        // Sex, Age, NextVisitTime, Mobile and GroupName below all follow the same rule: null or ""
        // becomes "--" in the field on first read.
        if (TextUtils.isEmpty(Sex)) {
            Sex = "--";
        }
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getAge() {
        if (TextUtils.isEmpty(Age)) {
            Age = "--";
        }
        return Age;
    }


    public void setAge(String Age) {
        this.Age = Age;
    }

    public String getNextVisitTime() {
        if (TextUtils.isEmpty(NextVisitTime)) {
            NextVisitTime = "--";
        }
        return NextVisitTime;
    }

    public void setNextVisitTime(String NextVisitTime) {
        this.NextVisitTime = NextVisitTime;
    }

    public String getMobile() {
        if (TextUtils.isEmpty(Mobile)) {
            Mobile = "--";
        }
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getGroupName() {
        if (TextUtils.isEmpty(GroupName)) {
            GroupName = "--";
        }
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public LastVisitDataBean getLastVisitData() {
        return LastVisitData;
    }

    public void setLastVisitData(LastVisitDataBean LastVisitData) {
        this.LastVisitData = LastVisitData;
    }

    /**
     * Snapshot of the latest visit with its own ids, name, date, flags and link; it is
     * serializable so it travels with the outer object, and its VistName and VisitDate getters
     * apply the same "--" write-back as the outer class.
     */
    public static class LastVisitDataBean implements Serializable {
        private String VisitId;
        private String DataId;
        private String MongoId;
        private String VistName;
        private int TransformState;
        private String VisitDate;
        /**
         * IsHaveImg is separate from the outer HasImg field; nothing here keeps the two in step.
         */
        private int IsHaveImg;
        private int Completion;//“完成”标志
        private String LinkUrl;

        public String getVisitId() {
            return VisitId;
        }

        public void setVisitId(String VisitId) {
            this.VisitId = VisitId;
        }

        public String getDataId() {
            return DataId;
        }

        public void setDataId(String DataId) {
            this.DataId = DataId;
        }

        public String getMongoId() {
            return MongoId;
        }

        public void setMongoId(String MongoId) {
            this.MongoId = MongoId;
        }

        public String getVistName() {
            if (TextUtils.isEmpty(VistName)) {
                VistName = "--";
            }
            return VistName;
        }

        public void setVistName(String VistName) {
            this.VistName = VistName;
        }

        public int getTransformState() {
            return TransformState;
        }

        public void setTransformState(int TransformState) {
            this.TransformState = TransformState;
        }

        public String getVisitDate() {
            if (TextUtils.isEmpty(VisitDate)) {
                VisitDate = "--";
            }
            return VisitDate;
        }

        public void setVisitDate(String VisitDate) {
            this.VisitDate = VisitDate;
        }

        public int getIsHaveImg() {
            return IsHaveImg;
        }

        public void setIsHaveImg(int IsHaveImg) {
            this.IsHaveImg = IsHaveImg;
        }

        public int getCompletion() {
            return Completion;
        }

        public void setCompletion(int Completion) {
            this.Completion = Completion;
        }

        public String getLinkUrl() {
            return LinkUrl;
        }

        public void setLinkUrl(String LinkUrl) {
            this.LinkUrl = LinkUrl;
        }
    }

    /**
     * One image entry in the DoubtImg list, with approval type and status codes, a type label, a
     * remark, a module name and a patient id; getImg_Url is the only getter in it that normalizes
     * its value.
     */
    public static class DoubtImgBean implements Serializable {

        private String ImgId;
        private String Img_Url;
        /**
         * Approve_Type and ApproveStatus default to 0 when never set.
         */
        private int Approve_Type;
        private int ApproveStatus;
        private String ApproveTypeStr;
        private String Remark;
        private String ModuleName;
        private String Patient_Id;

        public String getImgId() {
            return ImgId;
        }

        public void setImgId(String ImgId) {
            this.ImgId = ImgId;
        }

        public String getImg_Url() {
            // Turns null or "" into "" rather than "--" and stores it, so this getter never
            // returns null.
            if (TextUtils.isEmpty(Img_Url)){
                Img_Url = "";
            }
            return Img_Url;
        }

        public void setImg_Url(String Img_Url) {
            this.Img_Url = Img_Url;
        }

        public int getApprove_Type() {
            return Approve_Type;
        }

        public void setApprove_Type(int Approve_Type) {
            this.Approve_Type = Approve_Type;
        }

        public int getApproveStatus() {
            return ApproveStatus;
        }

        public void setApproveStatus(int ApproveStatus) {
            this.ApproveStatus = ApproveStatus;
        }

        public String getApproveTypeStr() {
            return ApproveTypeStr;
        }

        public void setApproveTypeStr(String ApproveTypeStr) {
            this.ApproveTypeStr = ApproveTypeStr;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public String getModuleName() {
            return ModuleName;
        }

        public void setModuleName(String ModuleName) {
            this.ModuleName = ModuleName;
        }

        public String getPatient_Id() {
            return Patient_Id;
        }

        public void setPatient_Id(String Patient_Id) {
            this.Patient_Id = Patient_Id;
        }
    }
}
