/*
 * Holds one history record as plain fields, each with a getter and setter. The only logic is in
 * getDescription, which turns an empty value into "". Identifiers, names and CreateTime are
 * Strings. ColumnInputType, HistoryType, QuestionType and ChangeType are ints that read as 0 until
 * set. RowId, NewValue and Inputer are typed Object, so they hold whatever was assigned. Every
 * setter stores the passed reference as is.
 */
package com.lordator.bp_road.entity;

import android.text.TextUtils;

public class HistoryEntity {

    private String Id;
    private String ProjectId;
    private String DataId;
    private String VisitId;
    private String ModuleId;
    private String ColumnId;
    private String ColumnName;
    private int ColumnInputType;
    /**
     * Typed Object, so a caller must check its runtime type before casting it, and must allow for
     * null before setRowId runs.
     */
    private Object RowId;
    private String Description;
    private int HistoryType;
    private int QuestionType;
    private int ChangeType;
    private String OldValue;
    /**
     * OldValue is a String but NewValue is an Object, so comparing the two needs a conversion by
     * the caller, for example String.valueOf(getNewValue()); String.valueOf turns a null NewValue
     * into the text "null".
     */
    private Object NewValue;
    private String OperatorName;
    private String RoleName;
    private String CreateTime;
    /**
     * Also an Object, like RowId, and null until setInputer is called.
     */
    private Object Inputer;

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

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String DataId) {
        this.DataId = DataId;
    }

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String VisitId) {
        this.VisitId = VisitId;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public void setModuleId(String ModuleId) {
        this.ModuleId = ModuleId;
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

    public int getColumnInputType() {
        return ColumnInputType;
    }

    public void setColumnInputType(int ColumnInputType) {
        this.ColumnInputType = ColumnInputType;
    }

    public Object getRowId() {
        return RowId;
    }

    public void setRowId(Object RowId) {
        this.RowId = RowId;
    }

    public String getDescription() {
        // TextUtils.isEmpty is true for both null and a zero-length string, so either one becomes
        // "" and is written back into the field. After the first call the field stays non-null
        // until setDescription stores a null again.
        if (TextUtils.isEmpty(Description)) {
            Description = "";
        }
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public int getHistoryType() {
        return HistoryType;
    }

    public void setHistoryType(int HistoryType) {
        this.HistoryType = HistoryType;
    }

    public int getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(int QuestionType) {
        this.QuestionType = QuestionType;
    }

    public int getChangeType() {
        return ChangeType;
    }

    public void setChangeType(int ChangeType) {
        this.ChangeType = ChangeType;
    }

    public String getOldValue() {
        return OldValue;
    }

    public void setOldValue(String OldValue) {
        this.OldValue = OldValue;
    }

    public Object getNewValue() {
        return NewValue;
    }

    public void setNewValue(Object NewValue) {
        this.NewValue = NewValue;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String OperatorName) {
        this.OperatorName = OperatorName;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String RoleName) {
        this.RoleName = RoleName;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public Object getInputer() {
        return Inputer;
    }

    public void setInputer(Object Inputer) {
        this.Inputer = Inputer;
    }
}
