/*
 * Public-field record of one history change, with column/value lists in after and before, plus
 * question and role text.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class TabHistoryChildBean {
    public String type;
    public String userName;
    public String roleName;
    public String date;//修改时间
    public String remark;
    public String questionColNamne;
    public String questionRemark;
    public String questionType;
    public List<TabHistoryTopBean> after;//修改后的值
    public List<TabHistoryTopBean> before;
}
