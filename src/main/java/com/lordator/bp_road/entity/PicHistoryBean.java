/*
 * Describes one dated group of picture history with a type, colour, user name and its pictures.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class PicHistoryBean {

    public String date;
    public String type;
    public String color;
    public String userName;
    public List<PicBean> data;

    /**
     * Non-static inner class, so Java code needs an enclosing PicHistoryBean to create one.
     */
    public class PicBean {
        public String imgName;
        public String imgUrl;
        public String description;
        public String remark;
    }
}
