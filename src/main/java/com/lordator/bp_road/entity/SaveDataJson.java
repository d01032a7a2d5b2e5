/*
 * Shapes the record to be saved: an _id, a table id and name, a patient id and a list of modules.
 * Each module has its own table name and id, an untyped ModuleCollection and a list of
 * FieldCollectionBean fields. FieldCollectionBean filters line breaks as data enters:
 * setInputValue runs the value through filtratValue, and setInputTableValue runs filtratValueTable
 * over every cell of every row, rewriting each SaveColumnValue's value and key by the same rule.
 * At each level, toString is plain Gson JSON.
 */
package com.lordator.bp_road.entity;

import android.util.Log;

import com.chen.parsecolumnlibrary.columnentity.ColumnInputType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class SaveDataJson {
    /**
     * Plain Gson: null fields are omitted, and nested table rows are written as objects by
     * reflection.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    private String _id;
    private String TableId;
    private String TableName;
    private String PatientId;
    /**
     * Null until set; there is no empty-list default.
     */
    private List<ModuleCollectionBean> ModuleCollection;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String PatientId) {
        this.PatientId = PatientId;
    }

    public List<ModuleCollectionBean> getModuleCollection() {
        return ModuleCollection;
    }

    public void setModuleCollection(List<ModuleCollectionBean> ModuleCollection) {
        this.ModuleCollection = ModuleCollection;
    }

    public static class ModuleCollectionBean {
        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        private String TableName;
        private String TableId;
        /**
         * Typed Object, so Gson writes whatever runtime value is stored, and reading JSON into it
         * yields Gson's generic maps, lists, strings, doubles or booleans rather than a bean.
         */
        private Object ModuleCollection;
        private List<FieldCollectionBean> FieldCollection;

        public String getTableName() {
            return TableName;
        }

        public void setTableName(String TableName) {
            this.TableName = TableName;
        }

        public String getTableId() {
            return TableId;
        }

        public void setTableId(String TableId) {
            this.TableId = TableId;
        }

        public Object getModuleCollection() {
            return ModuleCollection;
        }

        public void setModuleCollection(Object ModuleCollection) {
            this.ModuleCollection = ModuleCollection;
        }

        public List<FieldCollectionBean> getFieldCollection() {
            return FieldCollection;
        }

        public void setFieldCollection(List<FieldCollectionBean> FieldCollection) {
            this.FieldCollection = FieldCollection;
        }

        public static class FieldCollectionBean {
            //字段的输入类型
            private int FieldInputType;
            private String FieldID;
            private String FieldName;
            private String InputValue;
            private String CurrentUnit;

            /**
             * Returns null if the setter never ran; only setInputTableValue supplies an empty
             * list.
             */
            public List<SaveColumnValue.InputTableValueBean> getInputTableValue() {
                return InputTableValue;
            }

            public void setInputTableValue(List<SaveColumnValue.InputTableValueBean> inputTableValue) {
                // Null becomes an empty list, so the filter loop runs zero times and the getter
                // then returns an empty list.
                if (inputTableValue == null) {
                    inputTableValue = new ArrayList<>();
                }
                // Filters the cells before storing the reference; the rows are the caller's own
                // objects, so they are rewritten in place.
                filtratValueTable(inputTableValue);
                InputTableValue = inputTableValue;
            }

            private void filtratValueTable(List<SaveColumnValue.InputTableValueBean> inputTableValue) {
                for (int i = 0; i < inputTableValue.size(); i++) {
                    // Each row must have a non-null field collection, because size() is called on
                    // it.
                    List<SaveColumnValue> fieldCollection = inputTableValue.get(i).getFieldCollection();
                    for (int i1 = 0; i1 < fieldCollection.size(); i1++) {
                        SaveColumnValue saveColumnValue = fieldCollection.get(i1);
                        // Reads through getInputValue, which has already turned null into "" and
                        // stripped quotes, so filtratValue never gets null here; for example, a,
                        // line feed, b becomes a&br&b for the multi-line type and ab for any other
                        // type.
                        saveColumnValue.setInputValue(filtratValue(saveColumnValue.getInputValue(), saveColumnValue.getFieldInputType()));
                        // Keys get the same treatment, and getInputKey likewise turns a null key
                        // into "" first.
                        saveColumnValue.setInputKey(filtratValue(saveColumnValue.getInputKey(), saveColumnValue.getFieldInputType()));
                    }
                }
            }

            //表格明细表
            private List<SaveColumnValue.InputTableValueBean> InputTableValue;

            //视图时的图片id
            private String InputImg;

            /**
             * setInputKey stores this raw; line-break filtering of keys happens only for cells
             * inside InputTableValue.
             */
            private String InputKey;

            public int getFieldInputType() {
                return FieldInputType;
            }

            public void setFieldInputType(int fieldInputType) {
                FieldInputType = fieldInputType;
            }

            public String getInputImg() {
                return InputImg;
            }

            public void setInputImg(String inputImg) {
                InputImg = inputImg;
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

            public String getCurrentUnit() {
                return CurrentUnit;
            }

            /**
             * Stored as given, with no clearing of null or of the text "null" as
             * SaveColumnValue.getCurrentUnit does.
             */
            public void setCurrentUnit(String currentUnit) {
                CurrentUnit = currentUnit;
            }

            public String getInputValue() {
                return InputValue;
            }

            public void setInputValue(String inputValue) {
                // Filters with the FieldInputType in force at call time, so setFieldInputType must
                // run first; if the type is left at the default 0, the check compares 0 with
                // ColumnInputType.TYPE_MULTI. inputValue must not be null, because filtratValue
                // calls contains on it.
                InputValue = filtratValue(inputValue,getFieldInputType());
            }

            /**
             * Only the LF character is matched. For example, "a\r\nb" with type 5 becomes
             * "a\r&br&b". The input type is logged before and after under the tag JBH.
             */
            private String filtratValue(String inputValue, int fieldInputType) {
                Log.i("JBH", "filtratValue: type " + fieldInputType);
                // Skips the regex replace when no line feed is present; the pattern is a literal
                // line feed, so it matches one LF at a time.
                if (inputValue.contains("\n")) {
                    // 输入类型为 5 时换行替换为 &br&，其余类型直接去掉换行
                    if (fieldInputType == ColumnInputType.TYPE_MULTI) {
                        inputValue = inputValue.replaceAll("\n", "&br&");
                    } else {
                        inputValue = inputValue.replaceAll("\n", "");
                    }
                }
                Log.i("JBH", "filtratValue2: type " + fieldInputType);
                return inputValue;
            }

            public String getInputKey() {
                return InputKey;
            }

            public void setInputKey(String InputKey) {
                this.InputKey = InputKey;
            }
        }
    }
}
