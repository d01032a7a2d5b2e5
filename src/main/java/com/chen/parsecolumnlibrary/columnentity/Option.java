/*
 * Holds one choice of a select-type field: the text shown, the value stored, an image path, an
 * English name and two integer flags. It prints itself as JSON.
 */
package com.chen.parsecolumnlibrary.columnentity;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 用于选项，多选，单选等option。
 */
public class Option {
    private String id;
    private String SelectData; //选择的内容 血压<=130mmHg
    private String SelectValue;//实际值 ： 1,selectValue=> InputValue  显示在页面 InputKey的值
    private String SelectImg; // 图片路径和名称 ： StartResearchRecord/ID卡_05.png
    private String EnName;
    /**
     * Both flags are ints and default to 0 when unset.
     */
    private int IsNull;//是否为当前页面的空缺问题 int
    private int IsOther;//是否选择其他（测试）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsNull() {
        return IsNull;
    }

    public void setIsNull(int isNull) {
        IsNull = isNull;
    }

    public int getIsOther() {
        return IsOther;
    }

    public void setIsOther(int isOther) {
        IsOther = isOther;
    }

    public String getEnName() {
        return EnName;
    }

    public void setEnName(String enName) {
        this.EnName = enName;
    }

    /**
     * Only SelectData is normalized: a null becomes an empty string and is stored back. The other
     * getters can return null.
     */
    public String getSelectData() {
        if (TextUtils.isEmpty(SelectData)) {
            SelectData = "";
        }
        return SelectData;
    }

    public void setSelectData(String SelectData) {
        this.SelectData = SelectData;
    }

    public String getSelectValue() {
        return SelectValue;
    }

    public void setSelectValue(String SelectValue) {
        this.SelectValue = SelectValue;
    }

    public String getSelectImg() {
        return SelectImg;
    }

    public void setSelectImg(String selectImg) {
        SelectImg = selectImg;
    }

    /**
     * Uses a plain Gson, which leaves out null fields, unlike the row class in ColumnValue, which
     * keeps them.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
