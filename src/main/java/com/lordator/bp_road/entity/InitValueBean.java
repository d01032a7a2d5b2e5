/*
 * Holds one field's input state as flat values: an int input type, a name, an id, a unit, an input
 * key and value, and the table value as a single String. Each field has only a getter and a
 * setter, and an unset FieldInputType reads as 0.
 */
package com.lordator.bp_road.entity;

public class InitValueBean {
    private int FieldInputType;
    private String FieldName;
    private String FieldID;
    private String CurrentUnit;
    private String InputValue;
    private String InputKey;
    /**
     * A plain String here, whereas MenuChild's field entry keeps InputTableValue as a list of
     * ColumnValue.InputTableValueBean, so moving values between the two needs a conversion.
     */
    private String InputTableValue;


    public int getFieldInputType() {
        return FieldInputType;
    }

    public void setFieldInputType(int fieldInputType) {
        FieldInputType = fieldInputType;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public String getFieldID() {
        return FieldID;
    }

    public void setFieldID(String fieldID) {
        FieldID = fieldID;
    }

    public String getCurrentUnit() {
        return CurrentUnit;
    }

    public void setCurrentUnit(String currentUnit) {
        CurrentUnit = currentUnit;
    }

    public String getInputValue() {
        return InputValue;
    }

    public void setInputValue(String inputValue) {
        InputValue = inputValue;
    }

    public String getInputKey() {
        return InputKey;
    }

    public void setInputKey(String inputKey) {
        InputKey = inputKey;
    }

    public String getInputTableValue() {
        return InputTableValue;
    }

    public void setInputTableValue(String inputTableValue) {
        InputTableValue = inputTableValue;
    }
}
