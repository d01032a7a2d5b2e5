/*
 * Pairs a result code and error message with a list of picture-history groups.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class PicHistoryResultBean {
    public int Result;
    public String ErrorMsg;
    public List<PicHistoryBean> Data;
}
