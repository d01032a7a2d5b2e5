/*
 * Models a three-level tree. A MenuChild holds table and patient identifiers and a list of
 * ModuleCollectionBean, and each of those holds a list of FieldCollectionBean entries carrying one
 * field's input data. Most accessors only store and return values. Four FieldCollectionBean
 * getters, however, normalise empty values to "" and write that back into the field, so reading an
 * object changes it. FieldCollectionBean.toString renders the entry as JSON through Gson, and what
 * it prints depends on which of those getters ran before.
 */
package com.lordator.bp_road.entity;

import android.text.TextUtils;

import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.google.gson.Gson;

import java.util.List;

public class MenuChild {

    private String _id;
    private String TableId;
    private String TableName;
    private String PatientId;
    private List<ModuleCollectionBean> ModuleCollection;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    public String getTableId() {
        return TableId;
    }

    public void setTableId(String TableId) {
        this.TableId = TableId;
    }

    public String getTableName() {
        return TableName;
    }

    public void setTableName(String TableName) {
        this.TableName = TableName;
    }

    public List<ModuleCollectionBean> getModuleCollection() {
        return ModuleCollection;
    }

    public void setModuleCollection(List<ModuleCollectionBean> ModuleCollection) {
        this.ModuleCollection = ModuleCollection;
    }

    public static class ModuleCollectionBean {

        private String TableId;
        private String TableName;
        private int JudgeRequire;
        /**
         * Typed Object while FieldCollection is a typed list, so any nested module data arrives
         * here untyped and must be checked before use.
         */
        private Object ModuleCollection;
        private List<FieldCollectionBean> FieldCollection;

        public Object getModuleCollection() {
            return ModuleCollection;
        }

        public void setModuleCollection(Object ModuleCollection) {
            this.ModuleCollection = ModuleCollection;
        }

        public String getTableId() {
            return TableId;
        }

        public void setTableId(String TableId) {
            this.TableId = TableId;
        }

        public String getTableName() {
            return TableName;
        }

        public void setTableName(String TableName) {
            this.TableName = TableName;
        }

        public int getJudgeRequire() {
            return JudgeRequire;
        }

        public void setJudgeRequire(int JudgeRequire) {
            this.JudgeRequire = JudgeRequire;
        }

        public List<FieldCollectionBean> getFieldCollection() {
            return FieldCollection;
        }

        public void setFieldCollection(List<FieldCollectionBean> FieldCollection) {
            this.FieldCollection = FieldCollection;
        }

        public static class FieldCollectionBean {

            private String FieldID;
            private int FieldInputType;
            private String FieldName;
            private String EnName;
            private String InputKey;
            private String InputValue;
            private String InputImg;
            private String CurrentUnit;
            // Kept out of JSON serialization
            private transient String fieldDisplayName;
            private List<ColumnValue.InputTableValueBean> InputTableValue;


            /**
             * Set only through setFieldDisplayName. Because Gson skips transient fields, it is
             * also left null when an object is built from JSON by Gson.
             */
            public String getFieldDisplayName() {
                return fieldDisplayName;
            }

            public void setFieldDisplayName(String fieldDisplayName) {
                this.fieldDisplayName = fieldDisplayName;
            }

            public List<ColumnValue.InputTableValueBean> getInputTableValue() {
                return InputTableValue;
            }

            public void setInputTableValue(List<ColumnValue.InputTableValueBean> inputTableValue) {
                InputTableValue = inputTableValue;
            }

            public String getEnName() {
                return EnName;
            }

            public void setEnName(String enName) {
                EnName = enName;
            }

            /**
             * A new Gson instance is built on every call. Gson leaves out null fields by default,
             * so a null FieldName is missing from the output. Once getFieldName has run and stored
             * "", it prints as "FieldName":"".
             */
            @Override
            public String toString() {
                return new Gson().toJson(this);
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

            public void setFieldInputType(int fieldInputType) {
                FieldInputType = fieldInputType;
            }

            public String getFieldName() {
                // Null, "" and the literal text "null" all become "" and are stored back. For
                // example, a FieldName of "null" reads as "" and stays "" afterwards.
                if (TextUtils.isEmpty(FieldName) || "null".equals(FieldName)) {
                    FieldName = "";
                }
                return FieldName;
            }

            public void setFieldName(String fieldName) {
                FieldName = fieldName;
            }

            public String getInputKey() {
                // Same rule as getFieldName: null, "" or "null" becomes "" and is written back.
                if (TextUtils.isEmpty(InputKey) || "null".equals(InputKey)) {
                    InputKey = "";
                }
                return InputKey;
            }

            public void setInputKey(String inputKey) {
                InputKey = inputKey;
            }

            public String getInputValue() {
                // Same rule again, so an InputValue of "null" can never be read back as that text
                // through this getter. Only toString, called before any get, would still show it.
                if (TextUtils.isEmpty(InputValue) || "null".equals(InputValue)) {
                    InputValue = "";
                }
                return InputValue;
            }

            public void setInputValue(String inputValue) {
                InputValue = inputValue;
            }

            public String getInputImg() {
                return InputImg;
            }

            public void setInputImg(String inputImg) {
                InputImg = inputImg;
            }

            public String getCurrentUnit() {
                // Unlike the three getters above, only null and "" are replaced here; a
                // CurrentUnit of "null" is returned unchanged.
                if (TextUtils.isEmpty(CurrentUnit)) {
                    CurrentUnit = "";
                }
                return CurrentUnit;
            }

            public void setCurrentUnit(String currentUnit) {
                CurrentUnit = currentUnit;
            }
        }
    }
}
