/*
 * Carries one row of monitoring data about a visit: patient, visit, hospital, department and
 * doctor identifiers with display names, two int status codes, date strings and an edit flag.
 * Every method is a plain getter or setter with no checks or conversion, so values come back
 * exactly as stored.
 */
package com.lordator.bp_road.entity;

public class MonitorCenterEntity {
    private String PatientId;//随机编号
    private String PatientName;//姓名
    /**
     * Kept separate from PatientId; the class never relates the two, so neither can be assumed to
     * follow from the other.
     */
    private String PatientNumber;

    private String DataId;
    private String VisitId;
    private String VisitName;
    private String HosId;
    private String HosName;
    private String DeptId;
    private String DeptName;
    private String DoctorId;
    private String DoctorName;
    /**
     * Int status codes default to 0 when never set, so this class alone cannot tell a stored 0
     * apart from an absent value.
     */
    private int VisitStatus;
    private int QStatus;
    /**
     * Separate from HosId; no method links or compares the two.
     */
    private String VisitHosId;
    /**
     * Dates and times are stored as strings with no parsing here, so their format is whatever was
     * stored. Comparing them as strings orders them correctly only if that format sorts lexically.
     */
    private String VisitDate;
    private String LastTaskTime;
    private int IsEdit;

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getPatientNumber() {
        return PatientNumber;
    }

    public void setPatientNumber(String patientNumber) {
        PatientNumber = patientNumber;
    }

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String visitId) {
        VisitId = visitId;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String visitName) {
        VisitName = visitName;
    }

    public String getHosId() {
        return HosId;
    }

    public void setHosId(String hosId) {
        HosId = hosId;
    }

    public String getHosName() {
        return HosName;
    }

    public void setHosName(String hosName) {
        HosName = hosName;
    }

    public String getDeptId() {
        return DeptId;
    }

    public void setDeptId(String deptId) {
        DeptId = deptId;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    public int getVisitStatus() {
        return VisitStatus;
    }

    public void setVisitStatus(int visitStatus) {
        VisitStatus = visitStatus;
    }

    public int getQStatus() {
        return QStatus;
    }

    /**
     * The parameter shares the field's name, so this. is needed; without it the assignment would
     * write the parameter to itself and leave the field unchanged.
     */
    public void setQStatus(int QStatus) {
        this.QStatus = QStatus;
    }

    public String getVisitHosId() {
        return VisitHosId;
    }

    public void setVisitHosId(String visitHosId) {
        VisitHosId = visitHosId;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getLastTaskTime() {
        return LastTaskTime;
    }

    public void setLastTaskTime(String lastTaskTime) {
        LastTaskTime = lastTaskTime;
    }

    public int getIsEdit() {
        return IsEdit;
    }

    /**
     * Stored as an int rather than a boolean, so any integer value passes through unchanged.
     */
    public void setIsEdit(int isEdit) {
        IsEdit = isEdit;
    }
}
