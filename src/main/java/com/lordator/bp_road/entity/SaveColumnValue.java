/*
 * Models one entered field value: input type code, id, name, key, image id, value and unit, plus,
 * for table fields, a list of rows whose cells are SaveColumnValue again, so values nest. Getters
 * for unit, key, image, value and table rows turn null into an empty string or list and store that
 * back, so reading changes the held state. toString emits Gson JSON keyed by the field names and
 * skips the transient display name and show flag. InputTableValueBeanDefault is a Gson adapter
 * that writes a row as a JSON string.
 */
package com.lordator.bp_road.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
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

public class SaveColumnValue implements Serializable, Cloneable {
    //字段的输入类型
    private int FieldInputType;
    // ID
    private String FieldID;
    // 对应的输入名称
    private String FieldName;
    private String InputKey;
    //视图时的图片id
    private String InputImg;
    //视图时的输入消息
    private String InputValue;
    //视图时的单位
    private String CurrentUnit;
    //表格才可以用到的字段
    private List<InputTableValueBean> InputTableValue;
    //当前标题的显示名称
    private transient String fieldDisplayName;
    //当前是否显示
    private transient boolean isShow;

    public SaveColumnValue() {
    }

    /**
     * Assigns InputValue directly, so quotes in it are not stripped here; getInputValue strips
     * them on first read instead.
     */
    public SaveColumnValue(String fieldID, String fieldName, String number, int fieldInputType, String inputValue, String inputImg, String inputKey, String currentUnit, List<InputTableValueBean> inputTableValue) {
        FieldID = fieldID;
        FieldName = fieldName;
        FieldInputType = fieldInputType;
        InputValue = inputValue;
        InputKey = inputKey;
        InputImg = inputImg;
        setCurrentUnit(currentUnit);
        InputTableValue = inputTableValue;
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

    /**
     * Same as the constructor above but without the image; InputImg stays null until getInputImg
     * turns it into an empty string.
     */
    public SaveColumnValue(String fieldID, String fieldName, String number, int fieldInputType, String inputValue, String inputKey, String currentUnit, List<InputTableValueBean> inputTableValue) {
        FieldID = fieldID;
        FieldName = fieldName;
        FieldInputType = fieldInputType;
        InputValue = inputValue;
        InputKey = inputKey;
        setCurrentUnit(currentUnit);
        InputTableValue = inputTableValue;
    }

    @Override
    public SaveColumnValue clone() {
        // Object.clone makes a shallow copy: the copy shares the same InputTableValue list and row
        // objects, so editing rows through one changes the other.
        SaveColumnValue saveColumnValue = null;
        try {
            saveColumnValue = (SaveColumnValue) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached, since the class implements Cloneable; wrapping it means the
            // method need not declare the checked exception.
            throw new RuntimeException(e);
        }
        return saveColumnValue;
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

    @Override
    public String toString() {
        // A plain Gson with no adapters: null fields are omitted, transient fields are skipped,
        // and InputTableValue rows are written as nested objects by reflection rather than through
        // InputTableValueBeanDefault.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public int getFieldInputType() {
        return FieldInputType;
    }

    public void setFieldInputType(int fieldInputType) {
        FieldInputType = fieldInputType;
    }

    public String getFieldName() {
        return FieldName;
    }

    public void setFieldName(String fieldName) {
        FieldName = fieldName;
    }

    public String getFieldID() {
        return FieldID;
    }

    public void setFieldID(String fieldID) {
        FieldID = fieldID;
    }

    public String getCurrentUnit() {
        // Null and empty both become ""; this must run before the equals check below, which would
        // throw on a null field.
        if (TextUtils.isEmpty(CurrentUnit)) {
            CurrentUnit = "";
        }

        // The literal text "null" is also cleared, so a unit of "null" reads back as "" and is
        // stored that way.
        if (CurrentUnit.equals("null")) {
            CurrentUnit = "";
        }
        return CurrentUnit;
    }

    public void setCurrentUnit(String currentUnit) {

        this.CurrentUnit = currentUnit;
    }

    public String getInputValue() {
        // Null becomes "", then every double and single quote is removed and the result stored;
        // for example, it's "5" becomes its 5.
        if (TextUtils.isEmpty(InputValue)) {
            InputValue = "";
        }
        if (InputValue.contains("\""))
            InputValue = InputValue.replaceAll("\"", "");

        if (InputValue.contains("'"))
            InputValue = InputValue.replaceAll("'", "");

        return InputValue;
    }

    public void setInputValue(String inputValue) {
        // Null and empty values skip the stripping and are stored as they are; getInputValue
        // normalises them later.
        if (!TextUtils.isEmpty(inputValue)) {
            if (inputValue.contains("\""))
                inputValue = inputValue.replaceAll("\"", "");

            if (inputValue.contains("'"))
                inputValue = inputValue.replaceAll("'", "");
        }

        InputValue = inputValue;
    }

    public String getInputKey() {
        if (TextUtils.isEmpty(InputKey)) {
            InputKey = "";
        }
        return InputKey;
    }

    public void setInputKey(String inputKey) {
        InputKey = inputKey;
    }

    public String getInputImg() {
        if (TextUtils.isEmpty(InputImg)) {
            InputImg = "";
        }
        return InputImg;
    }

    public void setInputImg(String inputImg) {
        InputImg = inputImg;
    }

    public List<InputTableValueBean> getInputTableValue() {
        // Creates and stores the list on first read, so items added to the returned list stay with
        // this object.
        if (InputTableValue == null) {
            InputTableValue = new ArrayList<>();
        }
        return InputTableValue;
    }

    public void setInputTableValue(List<InputTableValueBean> inputTableValue) {
        InputTableValue = inputTableValue;
    }

    /**
     * One table row: its cells as SaveColumnValue entries, a title, an int status and a row id.
     */
    public static class InputTableValueBean implements Serializable {
        private List<SaveColumnValue> FieldCollection;
        private String title;
        private int RowStatus;

        private String rowid;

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

        /**
         * Returns null until set; SaveDataJson.FieldCollectionBean.filtratValueTable calls size()
         * on this result, so every row passed there needs a collection.
         */
        public List<SaveColumnValue> getFieldCollection() {
            return FieldCollection;
        }

        public void setFieldCollection(List<SaveColumnValue> mapName) {
            this.FieldCollection = mapName;
        }

        @Override
        public String toString() {
            // This Gson instance applies to the nested cells too, so they also emit their null
            // fields, unlike SaveColumnValue.toString, which omits them.
            GsonBuilder builder = new GsonBuilder();
            // 序列化时保留空值属性
            builder.serializeNulls();
            Gson gson = builder.create();
            String json = gson.toJson(this);
            return json;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A Gson serializer and deserializer for rows; it takes effect only where a GsonBuilder
     * registers it for InputTableValueBean.
     */
    public static class InputTableValueBeanDefault implements JsonSerializer<InputTableValueBean>, JsonDeserializer<InputTableValueBean> {

        @Override
        public InputTableValueBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                if (json.getAsString().equals("")||json.getAsString().equals("")){
                    return new InputTableValueBean();
                }

            } catch (Exception e) {
                e.printStackTrace();
                return new InputTableValueBean();
            }
            return new InputTableValueBean();
        }

        @Override
        public JsonElement serialize(InputTableValueBean src, Type typeOfSrc, JsonSerializationContext context) {
            // Wraps the row's own JSON text in a string primitive, so a row titled A comes out as
            // a quoted string holding escaped JSON with "title":"A", RowStatus 0 and explicit
            // nulls, not as a nested object.
            return new JsonPrimitive(src.toString());
        }
    }
}
