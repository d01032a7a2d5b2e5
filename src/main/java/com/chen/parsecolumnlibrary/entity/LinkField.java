/*
 * Describes a linked field: a field id and value, plus an optional unit and table id. It is built
 * through one of three constructors and rendered as JSON by Gson.
 */
package com.chen.parsecolumnlibrary.entity;

import com.google.gson.Gson;

/**
 * 随访联动字段
 */
public class LinkField {
    /**
     * 表格id
     */
    private String tableId;


    private String fieldId;
    private String value;
    private String CurrentUnit;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    /**
     * Leaves tableId and CurrentUnit null. Gson drops null fields, so toString then shows only
     * fieldId and value.
     */
    public LinkField(String fieIdId, String value){
        this.fieldId = fieIdId;
        this.value = value;
    }

    /**
     * Takes the table id last, while the three-argument form takes it first. Swapping the two
     * orders silently stores a field id as the table id.
     */
    public LinkField(String fieIdId, String value,String currentUnit,String tableid){
        this.fieldId = fieIdId;
        this.value = value;
        this.CurrentUnit = currentUnit;
        this.tableId = tableid;
    }

    public LinkField(String tableId,String fieIdId, String value){
        this.tableId = tableId;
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

    public String getCurrentUnit() {
        return CurrentUnit;
    }

    public void setCurrentUnit(String currentUnit) {
        CurrentUnit = currentUnit;
    }
}
