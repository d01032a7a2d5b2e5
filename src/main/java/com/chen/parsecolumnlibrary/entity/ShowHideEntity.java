/*
 * Gson-filled holder of two strings; each is null when the JSON omits it.
 */
package com.chen.parsecolumnlibrary.entity;

/**
 * 显示隐藏联动结果：Hide、Show 为逗号分隔的字段 id
 */
public class ShowHideEntity {
    private String Hide;
    private String Show;

    public String getHide() {
        return Hide;
    }

    public String getShow() {
        return Show;
    }
}
