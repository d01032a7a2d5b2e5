/*
 * Wraps a list of Data entries, each a String unit, id and value with plain accessors. The outer
 * getter returns the stored list itself, or null before setInitializeValue runs.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class InitializeValueEntity {

    private List<Data> initializeValue;

    public List<Data> getInitializeValue() {
        return initializeValue;
    }

    public void setInitializeValue(List<Data> initializeValue) {
        this.initializeValue = initializeValue;
    }

    public static class Data {

        /**
         * All three values are Strings. Unlike the normalising getters in MenuChild, these return
         * null when unset rather than "".
         */
        private String FieldUnit;
        private String FieldId;
        private String FieldValue;

        public void setFieldUnit(String FieldUnit) {
            this.FieldUnit = FieldUnit;
        }

        public void setFieldId(String FieldId) {
            this.FieldId = FieldId;
        }

        public void setFieldValue(String FieldValue) {
            this.FieldValue = FieldValue;
        }

        public String getFieldUnit() {
            return FieldUnit;
        }

        public String getFieldId() {
            return FieldId;
        }

        public String getFieldValue() {
            return FieldValue;
        }
    }
}
