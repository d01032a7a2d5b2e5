/*
 * Carries one query record about a single data cell: project, patient, hospital, visit and module
 * ids and names, the row and column that locate the cell, its value, and the question's type,
 * status, description and reply. Fields are declared between the accessors in no fixed grouping,
 * and each accessor reads or writes one field directly. Only getColumnValue and getTableRowValue
 * normalize, turning null or "" into "" and storing it, so those two never return null while the
 * other getters can.
 */
package com.lordator.bp_road.entity;

import android.text.TextUtils;

public class QueryManagerEntity {
    private String Id;

    public String getMongoId() {
        return MongoId;
    }

    public void setMongoId(String mongoId) {
        MongoId = mongoId;
    }

    private String MongoId;

    public int getEditStatus() {
        return EditStatus;
    }

    public void setEditStatus(int editStatus) {
        EditStatus = editStatus;
    }

    /**
     * EditStatus and the other int fields default to 0 when never set.
     */
    private int EditStatus;
    private String ProjectId;
    private String PatientId;
    private String PatientName;
    private String PatientNumber;
    private String HosID;
    private String HosName;
    private String VisitID;
    private String VisitName;
    private String ModuleID;
    private String ModuleName;
    /**
     * RowId, ColumnId and ColumnName together locate the cell the query is about; they are kept as
     * plain strings with no checks.
     */
    private String RowId;
    private String ColumnId;
    private String ColumnName;
    private String ColumnValue;

    /**
     * For a null TableRowValue this returns "" and stores "", so the field is non-null after the
     * first read; a non-empty value passes through unchanged.
     */
    public String getTableRowValue() {
        if (TextUtils.isEmpty(TableRowValue)){
            TableRowValue = "";
        }
        return TableRowValue;
    }

    public void setTableRowValue(String tableRowValue) {
        TableRowValue = tableRowValue;
    }

    private String TableRowValue;
    private int QuestionType;
    /**
     * The reply fields are typed Object, so their getters carry no type and callers have to check
     * with instanceof before casting.
     */
    private Object ReplyRemark;
    private Object ReplyTime;
    private int QuestionStatus;
    private String QuestionDesc;
    private String DataStatusInfoID;
    /**
     * DataStatus is an int here, while PatientManagerXc keeps its DataStatus as a String, so
     * moving the value between the two needs a conversion.
     */
    private int DataStatus;
    private int QStatus;

    /**
     * Same normalization as getTableRowValue: an empty value is replaced by "" in the field and
     * returned.
     */
    public String getColumnValue() {
        if (TextUtils.isEmpty(ColumnValue)){
            ColumnValue = "";
        }
        return ColumnValue;
    }

    public void setColumnValue(String columnValue) {
        ColumnValue = columnValue;
    }

    /**
     * Returned as stored by getCreateTime, with no "--" placeholder, so it may be null.
     */
    private String CreateTime;




    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    /**
     * Returns the raw value with no fallback, unlike PatientManagerXc.getPatientName.
     */
    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String PatientName) {
        this.PatientName = PatientName;
    }

    public String getPatientNumber() {
        return PatientNumber;
    }

    public void setPatientNumber(String PatientNumber) {
        this.PatientNumber = PatientNumber;
    }

    public String getHosID() {
        return HosID;
    }

    public void setHosID(String HosID) {
        this.HosID = HosID;
    }

    public String getHosName() {
        return HosName;
    }

    public void setHosName(String HosName) {
        this.HosName = HosName;
    }

    public String getVisitID() {
        return VisitID;
    }

    public void setVisitID(String VisitID) {
        this.VisitID = VisitID;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String VisitName) {
        this.VisitName = VisitName;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String ModuleID) {
        this.ModuleID = ModuleID;
    }

    public String getModuleName() {
        return ModuleName;
    }

    public void setModuleName(String ModuleName) {
        this.ModuleName = ModuleName;
    }

    public String getColumnId() {
        return ColumnId;
    }

    public void setColumnId(String ColumnId) {
        this.ColumnId = ColumnId;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String ColumnName) {
        this.ColumnName = ColumnName;
    }

    public String getRowId() {
        return RowId;
    }

    public void setRowId(String RowId) {
        this.RowId = RowId;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int QuestionType) {
        this.QuestionType = QuestionType;
    }

    public Object getReplyRemark() {
        return ReplyRemark;
    }

    public void setReplyRemark(Object ReplyRemark) {
        this.ReplyRemark = ReplyRemark;
    }

    public Object getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(Object ReplyTime) {
        this.ReplyTime = ReplyTime;
    }

    public int getQuestionStatus() {
        return QuestionStatus;
    }

    public void setQuestionStatus(int QuestionStatus) {
        this.QuestionStatus = QuestionStatus;
    }

    public String getQuestionDesc() {
        return QuestionDesc;
    }

    public void setQuestionDesc(String QuestionDesc) {
        this.QuestionDesc = QuestionDesc;
    }

    public String getDataStatusInfoID() {
        return DataStatusInfoID;
    }

    public void setDataStatusInfoID(String DataStatusInfoID) {
        this.DataStatusInfoID = DataStatusInfoID;
    }

    public int getDataStatus() {
        return DataStatus;
    }

    public void setDataStatus(int DataStatus) {
        this.DataStatus = DataStatus;
    }

    public int getQStatus() {
        return QStatus;
    }

    public void setQStatus(int QStatus) {
        this.QStatus = QStatus;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
