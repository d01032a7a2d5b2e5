/*
 * Holds app configuration: a list of menu groups, two service strings and an int project version
 * that reads 0 when unset.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class RAConfig {

    /**
     * No access modifier, so code in the same package can read and replace the list without the
     * accessors.
     */
    List<ConfigRoot> MenuGroups;
    private String AliAppcode;
    private String TencentSign;
    private int ProjectVersion;
    public int getProjectVersion() {
        return ProjectVersion;
    }

    public void setProjectVersion(int ProjectVersion) {
        this.ProjectVersion = ProjectVersion;
    }

    @Override
    public String toString() {
        // Delegates to Object.toString, giving the class name and hash code rather than any field
        // values.
        return super.toString();
    }

   public List<ConfigRoot> getMenuGroups() {
        return MenuGroups;
    }

    public void setMenuGroups(List<ConfigRoot> MenuGroups) {
        this.MenuGroups = MenuGroups;
    }

    public String getAliAppcode() {
        return AliAppcode;
    }

    public void setAliAppcode(String aliAppcode) {
        AliAppcode = aliAppcode;
    }

    public String getTencentSign() {
        return TencentSign;
    }

    public void setTencentSign(String tencentSign) {
        TencentSign = tencentSign;
    }
}
