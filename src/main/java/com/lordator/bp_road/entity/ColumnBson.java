/*
 * Describes one row of input fields: a row id, a read-only flag and a list of FieldCollectionBean
 * entries, each carrying a field's id, name, input type, required flag, unit and the entered
 * value, image, key and table values. The nested bean starts its string inputs as empty strings
 * and its table list as an empty list, while the outer list starts null, so callers must set
 * FieldCollection before iterating it but can read a new field's inputs without null checks.
 */
package com.lordator.bp_road.entity;

import java.util.ArrayList;
import java.util.List;

public class ColumnBson {


    private String rowid;
    private boolean IsReadOnly;
    private List<FieldCollectionBean> FieldCollection;

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public boolean isIsReadOnly() {
        return IsReadOnly;
    }

    public void setIsReadOnly(boolean IsReadOnly) {
        this.IsReadOnly = IsReadOnly;
    }

    public List<FieldCollectionBean> getFieldCollection() {
        return FieldCollection;
    }

    public void setFieldCollection(List<FieldCollectionBean> FieldCollection) {
        this.FieldCollection = FieldCollection;
    }

    public static class FieldCollectionBean {

        /**
         * FieldInputType and IsRequired are ints defaulting to 0; this class does not interpret
         * their values.
         */
        private int FieldInputType;
        private String FieldName;
        private String FieldID;
        private int IsRequired;
        /**
         * These empty defaults hold only until a setter stores null, since the setters store
         * whatever they are given.
         */
        private String CurrentUnit = "";
        private String InputValue = "";
        private String InputImg = "";
        private String InputKey = "";
        private List<Object> InputTableValue = new ArrayList<>();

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

        public String getFieldID() {
            return FieldID;
        }

        public void setFieldID(String FieldID) {
            this.FieldID = FieldID;
        }

        public int getIsRequired() {
            return IsRequired;
        }

        public void setIsRequired(int IsRequired) {
            this.IsRequired = IsRequired;
        }

        public String getCurrentUnit() {
            return CurrentUnit;
        }

        public void setCurrentUnit(String CurrentUnit) {
            this.CurrentUnit = CurrentUnit;
        }

        public String getInputValue() {
            return InputValue;
        }

        public void setInputValue(String InputValue) {
            this.InputValue = InputValue;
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

        /**
         * Returns the live list, so adding to it changes this bean; the setter likewise keeps the
         * caller's list reference rather than a copy.
         */
        public List<Object> getInputTableValue() {
            return InputTableValue;
        }

        public void setInputTableValue(List<Object> InputTableValue) {
            this.InputTableValue = InputTableValue;
        }
    }
}
