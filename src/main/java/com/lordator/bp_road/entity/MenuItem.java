package com.lordator.bp_road.entity;

import com.lordator.red.trail.bean.base.BaseBean;

/**
 * An entry of a pop-up menu: a string resource and an icon resource, or a plain title. A title id
 * of 0 (or -1 in the video screens) means the entry has none.
 */
public class MenuItem extends BaseBean {

    private int titleId;
    private int resId;
    private String title;

    public MenuItem(int titleId, int resId) {
        this.titleId = titleId;
        this.resId = resId;
    }

    public MenuItem(String title) {
        this.title = title;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }
}
