/*
 * Holds a list of field entries. Each entry pairs a field id with a value and a unit, all as plain
 * strings, and the outer object only carries that list with no lookup or checks.
 */
package com.chen.parsecolumnlibrary.entity;

import java.util.List;

public class CalculateColIdsValue {
    /**
     * Null until setData is called. The list reference is stored and returned as given, so callers
     * share the same list.
     */
    private List<DataEntity> Data;
    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }
    public List<DataEntity> getData() {
        return Data;
    }
    
    /**
     * A non-static inner class, so each instance belongs to an enclosing CalculateColIdsValue
     * instance.
     */
    public class DataEntity {
        private String FieldId;
        private String FieldValue;
        private String FieldUnit;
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
