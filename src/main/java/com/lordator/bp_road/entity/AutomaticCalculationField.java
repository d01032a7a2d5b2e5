/*
 * Pairs a field id with a string value and renders itself as JSON through Gson.
 */
package com.lordator.bp_road.entity;

import com.google.gson.Gson;

/**
 * 字段实体类
 */
public class AutomaticCalculationField {
    private String fieldId;
    private String value;

    @Override
    public String toString() {
       // Gson names keys after the fields, not the accessors, so output reads like
       // {"fieldId":"f1","value":"3"}, and a null value is left out under Gson's defaults.
       return new Gson().toJson(this);
    }

    public AutomaticCalculationField(String fieIdId, String value) {
        this.fieldId = fieIdId;
        this.value = value;
    }

    public String getFieIdId() {
        return fieldId;
    }

    public void setFieIdId(String fieIdId) {
        this.fieldId = fieIdId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
