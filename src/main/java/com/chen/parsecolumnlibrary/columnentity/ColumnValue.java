/*
 * Models one form field and what was entered in it: identifiers, names, an input kind code,
 * entered text, selected key, image name, unit and, for tables, rows of nested ColumnValue cells.
 * Getters for the text fields turn null into an empty string and store it back. The value getter
 * and setter also drop quote characters. Instances sort by Sort and can be cloned. The nested
 * classes describe a table row and a Gson adapter for rows.
 */
package com.chen.parsecolumnlibrary.columnentity;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 文档英文名：FieldName 中文：FieldDisplayName InputValue： 输入值 InputKey: 下拉选项传入的key,ｅｘ：198
 * 表格选择填充一个值 FieldCollection 表格内容
 */
public class ColumnValue implements Serializable, Cloneable, Comparable<ColumnValue> {

    /**
     * This is the only key used by compareTo. It defaults to 0, so entries that were never given a
     * Sort compare equal.
     */
    private int Sort;
    /**
     * String fields start as empty strings, but constructors and setters may store null. The
     * getters for unit, value, key and image map null back to empty.
     */
    private String FieldID = "";
    private String FieldName = "";
    private String EnName = "";// txt_sex
    private String ColumnName = "";// 表格列名

    private String InputImg = ""; // 如果有16,17，18 这里是图片的最后名称。
    private String InputValue = "";
    private String InputKey = ""; // 如果图片会多加一个Key或搜索会多一个Key
    private List<InputTableValueBean> InputTableValue; // 表格选择填充一个值同
    private String CurrentUnit = "";
    private int IsRequired;//是否必填
    /**
     * Transient fields are skipped by Java serialization and by Gson's default handling. They are
     * lost after a round trip and must be set again.
     */
    private transient String fieldDisplayName;//中文名
    private transient boolean isShow;//是否显示

    public String getColumnName() {
        return ColumnName;
    }

    public void setColumnName(String columnName) {
        ColumnName = columnName;
    }

    public int getIsRequired() {
        return IsRequired;
    }

    public void setIsRequired(int isRequired) {
        IsRequired = isRequired;
    }

    public String getFieldDisplayName() {
        return fieldDisplayName;
    }

    public void setFieldDisplayName(String fieldDisplayName) {
        this.fieldDisplayName = fieldDisplayName;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same InputTableValue list and row
     * objects. Editing one copy's rows changes the other's. The exception cannot occur because the
     * class implements Cloneable.
     */
    @Override
    public ColumnValue clone() {
        try {
            return (ColumnValue) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    private void filtratValue() {
        if (InputValue.contains("\n")) {
            InputValue = InputValue.replaceAll("\n", "&br&");
        }
        if (InputValue.contains("<")) {
            InputValue = InputValue.replaceAll("<", "&xy&");
        }
        if (InputValue.contains(">")) {
            InputValue = InputValue.replaceAll(">", "&dy&");
        }

    }

    public ColumnValue() {
    }

    /**
     * Only this constructor sets InputImg. Arguments are stored as given, so a null here replaces
     * the empty default.
     */
    public ColumnValue(String FieldID, String FieldName, String EnName, int FieldInputType, String InputValue, String InputImg, String InputKey, String CurrentUnit, List InputTableValue) {
        this.FieldID = FieldID;
        this.FieldName = FieldName;
        this.EnName = EnName;
        this.FieldInputType = FieldInputType;
        this.InputValue = InputValue;
        this.InputKey = InputKey;
        this.InputImg = InputImg;
        this.CurrentUnit = CurrentUnit;
        this.InputTableValue = InputTableValue;

    }

    /**
     * Same as above but without the image argument, so InputImg keeps its empty default.
     */
    public ColumnValue(String FieldID, String FieldName, String EnName, int FieldInputType, String InputValue, String InputKey, String CurrentUnit, List InputTableValue) {
        this.FieldID = FieldID;
        this.FieldName = FieldName;
        this.EnName = EnName;
        this.FieldInputType = FieldInputType;
        this.InputValue = InputValue;
        this.InputKey = InputKey;
        this.CurrentUnit = CurrentUnit;
        this.InputTableValue = InputTableValue;

    }

    public String getEnName() {
        return EnName;
    }

    public void setEnName(String enName) {
        this.EnName = enName;
    }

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

    /**
     * The empty check runs first so that equals is never called on null. An empty, null or literal
     * "null" unit comes back as an empty string, which is also written to the field.
     */
    public String getCurrentUnit() {
        if (TextUtils.isEmpty(CurrentUnit)) {
            CurrentUnit = "";
        }
        if (CurrentUnit.equals("null")) {
            CurrentUnit = "";
        }
        return CurrentUnit;
    }

    public void setCurrentUnit(String CurrentUnit) {
        this.CurrentUnit = CurrentUnit;
    }

    private int FieldInputType;

    /**
     * Rewrites the stored value on every read. Null becomes empty, then every double and single
     * quote is removed, so a stored a"b'c comes back as abc. Quote characters are not regex
     * metacharacters, so replaceAll treats them literally.
     */
    public String getInputValue() {
        if (TextUtils.isEmpty(InputValue)) {
            InputValue = "";
        }
        if (InputValue.contains("\"")) {
            InputValue = InputValue.replaceAll("\"", "");
        }
        if (InputValue.contains("'")) {
            InputValue = InputValue.replaceAll("'", "");
        }

        return InputValue;

    }

    /**
     * Strips quotes before storing, like the getter, but skips null or empty input. A null is
     * therefore stored as is and only turned into empty by the getter.
     */
    public void setInputValue(String InputValue) {
        if (!TextUtils.isEmpty(InputValue)) {
            if (InputValue.contains("\"")) {
                InputValue = InputValue.replaceAll("\"", "");
            }
            if (InputValue.contains("'")) {
                InputValue = InputValue.replaceAll("'", "");
            }
        }

        this.InputValue = InputValue;
    }

    public String getInputKey() {
        if (TextUtils.isEmpty(InputKey)) {
            InputKey = "";
        }
        return InputKey;
    }

    public void setInputKey(String InputKey) {
        this.InputKey = InputKey;
    }

    public String getInputImg() {
        if (TextUtils.isEmpty(InputImg)) {
            InputImg = "";
        }
        return InputImg;
    }

    public void setInputImg(String inputImg) {
        this.InputImg = inputImg;
    }

    /**
     * Creates and stores an empty list when none is set, so rows that callers add to the returned
     * list stay on this object.
     */
    public List<InputTableValueBean> getInputTableValue() {
        if (InputTableValue == null) InputTableValue = new ArrayList<>();
        return InputTableValue;
    }

    public void setInputTableValue(List<InputTableValueBean> InputTableValue) {
        this.InputTableValue = InputTableValue;
    }

    /**
     * Orders ascending by Sort. Comparing with < and > instead of subtracting avoids int overflow
     * on extreme values, and equal Sort values return 0.
     */
    @Override
    public int compareTo(ColumnValue another) {
        if (this.Sort > another.getSort()) {
            return 1;
        } else if (this.Sort < another.getSort()) {
            return -1;
        }
        return 0;

    }

    /**
     * One table row: its cells as ColumnValue entries, plus a row id, a title and a status code.
     */
    public static class InputTableValueBean implements Serializable {
        private List<ColumnValue> FieldCollection;
        private String rowid;
        private String title;
        private int RowStatus;

        public int getRowStatus() {
            return RowStatus;
        }

        public void setRowStatus(int rowStatus) {
            RowStatus = rowStatus;
        }

        public String getRowid() {
            return rowid;
        }

        public void setRowid(String rowid) {
            this.rowid = rowid;
        }

        public List<ColumnValue> getFieldCollection() {
            return FieldCollection;
        }

        public void setFieldCollection(List<ColumnValue> FieldCollection) {
            this.FieldCollection = FieldCollection;
        }

        /**
         * Serializes the row with Gson and keeps null fields as JSON nulls. Transient fields of
         * the cells are left out.
         */
        @Override
        public String toString() {
            return new GsonBuilder().serializeNulls().create().toJson(this);
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * 图片信息（列表元素类型，ChRatioView、ChPhotoWidget 以空列表传入）
     */
    public static class ImagesInfoBean implements Serializable {
    }

    /**
     * Gson adapter for rows. serialize writes the row's JSON text as a single string value, so the
     * row appears quoted inside the outer document instead of as a nested object.
     */
    public static class InputTableValueBeanDefault implements JsonSerializer<InputTableValueBean>,
            JsonDeserializer<InputTableValueBean> {
        @Override
        public InputTableValueBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            // Every branch, and the path after a caught exception, returns a new empty row, so
            // nothing from the input is copied. getAsString throws for a JSON object or array, and
            // that exception is printed and swallowed.
            try {
                if (json.getAsString().equals("")) {
                    return new InputTableValueBean();
                } else {
                    if (json.getAsString().equals("")) {
                        return new InputTableValueBean();
                    } else {
                        return new InputTableValueBean();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new InputTableValueBean();
        }

        @Override
        public JsonElement serialize(InputTableValueBean src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }

    /**
     * Builds a short debug string from five fields read directly, so null fields print as null and
     * quotes are not stripped. FieldID, EnName, the unit and the table rows are left out.
     */
    @Override
    public String toString() {
        return "ColumnValue" +
                "{" +
                ", FieldName=" + "'" + FieldName + '\'' +
                ", InputValue=" + "'" + InputValue + '\'' +
                ", InputKey=" + "'" + InputKey + '\'' +
                ", InputImg=" + "'" + InputImg + '\'' +
                ", Sort=" + "'" + Sort + '\'' +
                '}';
    }
}
