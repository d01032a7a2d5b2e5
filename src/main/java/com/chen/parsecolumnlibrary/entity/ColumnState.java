/*
 * Describes one keyed set of columns: a Key string plus a list of column-id entries.
 */
package com.chen.parsecolumnlibrary.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 列信息
 */
public class ColumnState implements Serializable {

    private String Key;
    /**
     * For Java serialization to succeed, the actual List instance stored here must be serializable
     * too, because the declared List type is not.
     */
    private List<ColListBean> ColList;

    public String getKey() {
        return Key;
    }

    public void setKey(String Key) {
        this.Key = Key;
    }

    public List<ColListBean> getColList() {
        return ColList;
    }

    public void setColList(List<ColListBean> ColList) {
        this.ColList = ColList;
    }

    /**
     * A static nested class, so entries can be created without a ColumnState instance. Each one
     * holds only a column id.
     */
    public static class ColListBean implements Serializable {

        private String ColumnId;

        public String getColumnId() {
            return ColumnId;
        }

        public void setColumnId(String ColumnId) {
            this.ColumnId = ColumnId;
        }
    }
}
