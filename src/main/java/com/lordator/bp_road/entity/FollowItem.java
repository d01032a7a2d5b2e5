/*
 * Holds one follow-up visit entry for a patient, with ids, names, visit and group fields, dates
 * and status all stored as strings behind plain accessors. The exception is getNextDate, which
 * runs the stored value through formatNextDate on every read, parsing and reformatting it with the
 * yyyy/MM/dd pattern. Some fields are declared partway down the class, which Java treats the same
 * as declarations at the top.
 */
package com.lordator.bp_road.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class FollowItem {
    private String Id;
    private String Days;
    private String TableInfoName;
    private String PatientId;
    private String DataId;
    private String HosId;
    private String MongoId;
    private String VisitId;
    private String VisitValue;
    private String PatientName;
    private String PatientNumber;
    private String PatientGroup;
    private String VisitName;
    private String VisitDate;
    /**
     * OutDays, Days and EditStatus are Strings, so checks such as a positive overrun or an
     * EditStatus of 0 need parsing or string comparison. An unset value is null, not zero.
     */
    private String OutDays; //随访点超窗天数  正数为超出窗口天数
    private String NextDate; //下次随访日期
    private String EditStatus; // 0：可编辑  1：不可编辑

    public String getEditStatus() {
        return EditStatus;
    }

    public void setEditStatus(String editStatus) {
        EditStatus = editStatus;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    public String getHosId() {
        return HosId;
    }

    public void setHosId(String hosId) {
        HosId = hosId;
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

    public String getMongoId() {
        return MongoId;
    }

    public void setMongoId(String mongoId) {
        MongoId = mongoId;
    }

    // stores the value normalized to yyyy/MM/dd back into the field
    public String getNextDate() {
        // Because the result replaces NextDate, a value that parses is normalised once, and later
        // calls reformat already formatted text; a null field stays null.
        return NextDate = formatNextDate( NextDate);
    }

    private String formatNextDate(String str){
        if (str == null) {
            return null;
        }
        // A new formatter is made on each call rather than shared. It is lenient by default, and
        // parse reads only a leading match. So a single-digit month or day gains a leading zero,
        // trailing text such as a time is dropped, and month 13 rolls over into January of the
        // next year.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        try {
            str=simpleDateFormat.format(simpleDateFormat.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public void setNextDate(String nextDate) {
        NextDate = nextDate;
    }

    /**
     * Patient_Number and Patient_Name_Short are separate from PatientNumber and PatientName, with
     * their own accessors, so setting one pair leaves the other untouched.
     */
    private String Patient_Name_Short;
    private String Patient_Number;

    public String getDays() {
        return Days;
    }

    public void setDays(String days) {
        Days = days;
    }

    public String getTableInfoName() {
        return TableInfoName;
    }

    public void setTableInfoName(String tableInfoName) {
        TableInfoName = tableInfoName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPatient_Number() {
        return Patient_Number;
    }

    public void setPatient_Number(String patient_Number) {
        Patient_Number = patient_Number;
    }

    public String getPatient_Name_Short() {
        return Patient_Name_Short;
    }

    public void setPatient_Name_Short(String patient_Name_Short) {
        Patient_Name_Short = patient_Name_Short;
    }

    public String getVisitValue() {
        return VisitValue;
    }

    public void setVisitValue(String visitValue) {
        VisitValue = visitValue;
    }

    public String getGroupValue() {
        return GroupValue;
    }

    public void setGroupValue(String groupValue) {
        GroupValue = groupValue;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    private String GroupValue;

    private String Mobile;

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

    public String getPatientGroup() {
        return PatientGroup;
    }

    public void setPatientGroup(String patientGroup) {
        PatientGroup = patientGroup;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String visitName) {
        VisitName = visitName;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String visitDate) {
        VisitDate = visitDate;
    }

    public String getOutDays() {
        return OutDays;
    }

    public void setOutDays(String outDays) {
        OutDays = outDays;
    }
}
