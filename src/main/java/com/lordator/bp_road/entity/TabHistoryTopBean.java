/*
 * Holds one column name and its value, both as plain strings.
 */
package com.lordator.bp_road.entity;

public class TabHistoryTopBean {
    public String columnName;
    public String value;

}
