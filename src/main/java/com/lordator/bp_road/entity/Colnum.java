/*
 * Holds a tab name, a column count and a column status name behind plain getters and setters.
 */
package com.lordator.bp_road.entity;

public class Colnum {



    private String TabName;

    /**
     * Primitive int, so the count reads 0 until set, and nothing here rejects a negative value.
     */
    private int ColumnsCount;

    private String ColumnStatusName;

    public String getTabName() {
        return TabName;
    }

    public void setTabName(String tabName) {
        TabName = tabName;
    }

    public int getColumnsCount() {
        return ColumnsCount;
    }

    public void setColumnsCount(int columnsCount) {
        ColumnsCount = columnsCount;
    }

    public String getColumnStatusName() {
        return ColumnStatusName;
    }

    public void setColumnStatusName(String columnStatusName) {
        ColumnStatusName = columnStatusName;
    }
}
