/*
 * Plain data holder for one form field: its identifier, name, input type code, required flag,
 * entered key and value, image and current unit, plus an optional nested list of table column
 * entries. Getters and setters only read and write the fields, with no checks or conversion.
 */
package com.lordator.bp_road.common;

import java.util.List;

//bson类型
public class ColumnModelBson {

    private String CurrentUnit;

    private String FieldID;
    /**
     * Input type is an int code; what each value means is decided by the code that reads it.
     */
    private int FieldInputType;
    private String FieldName;
    private String InputImg;
    private String InputKey;
    private String InputValue;
    /**
     * Required flag held as an int rather than a boolean; no range is enforced here.
     */
    private int IsRequired;
    /**
     * Nested table entries for table-type fields; null until set, and the setter stores the given
     * list reference as is.
     */
    private List<TableColumnModelBson> InputTableValue;


    public String getCurrentUnit() {
        return CurrentUnit;
    }

    public void setCurrentUnit(String CurrentUnit) {
        this.CurrentUnit = CurrentUnit;
    }

    public String getFieldID() {
        return FieldID;
    }

    public void setFieldID(String FieldID) {
        this.FieldID = FieldID;
    }

    public int getFieldInputType() {
        return FieldInputType;
    }

    public void setFieldInputType(int FieldInputType) {
        this.FieldInputType = FieldInputType;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String FieldName) {
        this.FieldName = FieldName;
    }

    public String getInputImg() {
        return InputImg;
    }

    public void setInputImg(String InputImg) {
        this.InputImg = InputImg;
    }

    public String getInputKey() {
        return InputKey;
    }

    public void setInputKey(String InputKey) {
        this.InputKey = InputKey;
    }

    public String getInputValue() {
        return InputValue;
    }

    public void setInputValue(String InputValue) {
        this.InputValue = InputValue;
    }

    public int getIsRequired() {
        return IsRequired;
    }

    public void setIsRequired(int IsRequired) {
        this.IsRequired = IsRequired;
    }

    public List<TableColumnModelBson> getInputTableValue() {
        return InputTableValue;
    }

    public void setInputTableValue(List<TableColumnModelBson> inputTableValue) {
        InputTableValue = inputTableValue;
    }
}
