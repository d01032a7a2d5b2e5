/*
 * Wraps an int result code, an error message and a list of TabHistoryBean entries.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class TabHistoryResultBean {
    public int Result;
    public String ErrorMsg;
    public List<TabHistoryBean> Data;
}
