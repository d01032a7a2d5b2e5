/*
 * Holds one table row: its ColumnModelBson field list, a read-only flag and a row id, each with a
 * plain getter and setter that store the given reference.
 */
package com.lordator.bp_road.common;

import java.util.List;

public class TableColumnModelBson {
    private List<ColumnModelBson> FieldCollection;
    private boolean IsReadOnly;
    private String rowid;

    public List<ColumnModelBson> getFieldCollection() {
        return FieldCollection;
    }

    public void setFieldCollection(List<ColumnModelBson> fieldCollection) {
        FieldCollection = fieldCollection;
    }

    public boolean isReadOnly() {
        return IsReadOnly;
    }

    public void setReadOnly(boolean readOnly) {
        IsReadOnly = readOnly;
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }
}
