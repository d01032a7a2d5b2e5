/*
 * Describes one question raised on a form field: visit, module, patient and data ids, the question
 * type and text, the column it concerns with its name, value, unit, image and input type, and
 * several status ints. It can go through Java serialization, and toString renders the whole object
 * as JSON through Gson. Most string fields start as "", so their getters return "" until a setter
 * stores something else, while MongoId, titles, ColumnId, ColumnUnit and ColumnValueImg start as
 * null. getRowId, getQuestionHistoryId and getColumnValue turn a null or empty value back into ""
 * and store it.
 */
package com.lordator.bp_road.entity;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 问题实体
 */
public class QuestinoMode implements Serializable{
   /**
    * The "" initializers mean a newly built object returns "" rather than null from these getters
    * until a setter passes null.
    */
   private String  FieldId = "";
   private String  QuestionHistoryId = "";
   private String  QuestionId = "";
   private String  VisitId = "";
   private String VisitName = "";
   private String  MoudleId = "";
   private String  PatientId = "";
   private String  MoudleName = "";
   private String  DataId = "";
   private String  QuestionType = "";
   private String  Questionescribe = "";
   private String  ColumnName = "";
   private String  ColumnValue = "";
   private String RowId = "";
   /**
    * No initializer, so MongoId stays null until set, as do titles, ColumnId, ColumnUnit and
    * ColumnValueImg.
    */
   private String MongoId;
   private String titles;
   /**
    * Int fields default to 0 when never set.
    */
   private int EditType;
   private int EditStatus;
   private int ModuleStatus;
   private int ColumnStatus;
   private String ColumnId;

   private String ColumnUnit;
   private String ColumnValueImg;

   private int ColumnInputType;

    public String getColumnUnit() {
        return ColumnUnit;
    }

    public void setColumnUnit(String columnUnit) {
        ColumnUnit = columnUnit;
    }

    public String getColumnValueImg() {
        return ColumnValueImg;
    }

    public void setColumnValueImg(String columnValueImg) {
        ColumnValueImg = columnValueImg;
    }

    public int getColumnInputType() {
        return ColumnInputType;
    }

    public void setColumnInputType(int columnInputType) {
        ColumnInputType = columnInputType;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String visitName) {
        VisitName = visitName;
    }

    @Override
    public String toString() {
        // Builds a new Gson on every call and serializes the instance fields; Gson skips null
        // fields by default, so an unset MongoId or ColumnUnit is absent from the string.
        return new Gson().toJson(this);
    }

    public String getRowId() {
        // RowId starts as "", so this guard only changes something after setRowId(null), when it
        // stores "" again.
        if (TextUtils.isEmpty(RowId)){
            RowId = "";
        }
        return RowId;
    }

    public void setRowId(String rowId) {
        RowId = rowId;
    }

    public String getQuestionHistoryId() {
        if (TextUtils.isEmpty(QuestionHistoryId)){
            QuestionHistoryId = "";
        }
        return QuestionHistoryId;
    }

    public void setQuestionHistoryId(String questionHistoryId) {
        QuestionHistoryId = questionHistoryId;
    }

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public String getColumnValue() {
        if (TextUtils.isEmpty(ColumnValue)){
            ColumnValue = "";
        }
        return ColumnValue;
    }

    public int getEditStatus() {
        return EditStatus;
    }

    public void setEditStatus(int editStatus) {
        EditStatus = editStatus;
    }

    /**
     * Accepts null; getColumnValue turns it back into "" on the next read.
     */
    public void setColumnValue(String columnValue) {
        ColumnValue = columnValue;
    }

    public String getQuestionType() {
        return QuestionType;
    }

    public void setQuestionType(String questionType) {
        QuestionType = questionType;
    }

    public String getQuestionescribe() {
        return Questionescribe;
    }

    public void setQuestionescribe(String questionescribe) {
        Questionescribe = questionescribe;
    }

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public String getMoudleName() {
        return MoudleName;
    }

    public void setMoudleName(String moudleName) {
        MoudleName = moudleName;
    }

    public String getFieldId() {
        return FieldId;
    }

    public void setFieldId(String fieldId) {
        FieldId = fieldId;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public int getEditType() {
        return EditType;
    }

    public void setEditType(int editType) {
        EditType = editType;
    }

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String visitId) {
        VisitId = visitId;
    }

   public String getMoudleId() {
        return MoudleId;
    }

    public void setMoudleId(String moudleId) {
        MoudleId = moudleId;
    }

    public String getMongoId() {
        return MongoId;
    }

    public void setMongoId(String mongoId) {
        MongoId = mongoId;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    public int getModuleStatus() {
        return ModuleStatus;
    }

    public void setModuleStatus(int moduleStatus) {
        ModuleStatus = moduleStatus;
    }

    public int getColumnStatus() {
        return ColumnStatus;
    }

    public void setColumnStatus(int columnStatus) {
        ColumnStatus = columnStatus;
    }

    public String getColumnId() {
        return ColumnId;
    }

    public void setColumnId(String columnId) {
        ColumnId = columnId;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
    }
}
