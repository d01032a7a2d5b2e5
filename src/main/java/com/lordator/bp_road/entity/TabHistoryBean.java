/*
 * Public-field record of one history entry with its column values and child history items; isOpen
 * starts false.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class TabHistoryBean {
    public String date;
    public String userName;
    public String rowId;
    public String type;
    public String remark;
    public boolean isOpen;

    public List<TabHistoryTopBean> columns;
    public List<TabHistoryChildBean> history;

}
