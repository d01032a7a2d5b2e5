/*
 * Pairs a FollowupVisitConfig.MenusBean with an optional EditVisit. The only constructor takes the
 * menu, so editVisit stays null until setEditVisit is called.
 */
package com.lordator.bp_road.entity;

public class FollowMenuAndData {
    private FollowupVisitConfig.MenusBean menusBean;
    private EditVisit editVisit;


    public FollowupVisitConfig.MenusBean getMenusBean() {
        return menusBean;
    }

    public void setMenusBean(FollowupVisitConfig.MenusBean menusBean) {
        this.menusBean = menusBean;
    }

    public EditVisit getEditVisit() {
        return editVisit;
    }

    public void setEditVisit(EditVisit editVisit) {
        this.editVisit = editVisit;
    }

    public FollowMenuAndData(FollowupVisitConfig.MenusBean menusBean) {
        this.menusBean = menusBean;
    }
}
