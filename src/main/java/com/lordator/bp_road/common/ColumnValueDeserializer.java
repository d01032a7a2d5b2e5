/*
 * Gson deserializer for ColumnValue that turns an InputTableValue holding an empty string into a
 * JSON null, then parses the edited object with the app's shared Gson instance.
 */
package com.lordator.bp_road.common;

import com.lordator.bp_road.App;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * 将空字符串形式的 InputTableValue 替换为 null 后再解析
 */
public class ColumnValueDeserializer implements JsonDeserializer<ColumnValue> {

    @Override
    public ColumnValue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Casts directly, so a non-object element such as a JSON null or an array throws
        // ClassCastException.
        final JsonObject jsonObject = (JsonObject) json;
        final JsonElement jsonElement = jsonObject.get("InputTableValue");
        // The toString of an empty JSON string is two quote characters, so only that literal value
        // matches; a missing key or any other value is left untouched.
        if (jsonElement != null && jsonElement.toString().equals("\"\"")) {
            jsonObject.remove("InputTableValue");
            jsonObject.add("InputTableValue", null);
        }
        final ColumnValue columnValue = App.getmGson().fromJson(json, ColumnValue.class);
        return columnValue;
    }
}
