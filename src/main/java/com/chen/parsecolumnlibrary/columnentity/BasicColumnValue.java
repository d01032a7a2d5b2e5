/*
 * Extends ColumnValue with an optional list of child ColumnValue entries. The list starts null and
 * is reached only through its getter and setter.
 */
package com.chen.parsecolumnlibrary.columnentity;

import java.util.List;

public class BasicColumnValue extends ColumnValue {
    List<ColumnValue> columnValueList;

    @Override
    public String toString() {
        return super.toString();
    }

    public BasicColumnValue() {
    }

    /**
     * Matches the parent constructor that has no image argument, so InputImg keeps its empty
     * default.
     */
    public BasicColumnValue(String FieldID, String FieldName, String EnName, int FieldInputType, String InputValue, String InputKey, String CurrentUnit, List InputTableValue) {
        super(FieldID, FieldName, EnName, FieldInputType, InputValue, InputKey, CurrentUnit, InputTableValue);
    }

    public List<ColumnValue> getColumnValueList() {
        return columnValueList;
    }

    public void setColumnValueList(List<ColumnValue> columnValueList) {
        this.columnValueList = columnValueList;
    }

}
