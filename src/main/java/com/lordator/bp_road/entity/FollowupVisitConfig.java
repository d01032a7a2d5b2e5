/*
 * Holds, for one role, the follow-up menus of a group; Gson fills it from the stored config by
 * exact field names, and each MenusBean gives a menu's id, name, remark and picture rule.
 */
package com.lordator.bp_road.entity;

import java.util.List;

/**
 * The follow-up menus of a group for one role (RoleId).
 */
public class FollowupVisitConfig {

    private String RoleId;
    private List<MenusBean> Menus;

    public String getRoleId() {
        return RoleId;
    }

    public List<MenusBean> getMenus() {
        return Menus;
    }

    public static class MenusBean {
        private String MenuId;
        private String MenuName;
        private String Remark;
        // 1: the menu needs at least one picture
        private int IsRequire;

        public String getMenuId() {
            return MenuId;
        }

        public String getMenuName() {
            return MenuName;
        }

        public void setMenuName(String menuName) {
            MenuName = menuName;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String remark) {
            Remark = remark;
        }

        /**
         * An answer without IsRequire leaves 0 here, so such a menu asks for no picture.
         */
        public int getIsRequire() {
            return IsRequire;
        }
    }
}
