/*
 * Pairs a category name with a list of drug names. Both fields stay null until set, and the getter
 * returns the stored list itself, not a copy.
 */
package com.chen.parsecolumnlibrary.columnentity;

import java.util.List;

public class DrugBean {
    private String CategoryName;
    private List<String> DrugNameList;

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String CategoryName) {
        this.CategoryName = CategoryName;
    }

    public List<String> getDrugNameList() {
        return DrugNameList;
    }

    public void setDrugNameList(List<String> DrugNameList) {
        this.DrugNameList = DrugNameList;
    }

}
