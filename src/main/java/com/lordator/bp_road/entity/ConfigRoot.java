/*
 * Describes one visit configuration: a version string, visit name, id and type, and a menu list,
 * and orders instances by their version read as a number.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class ConfigRoot implements Comparable<ConfigRoot> {

    private String Version;

    private String VisitName;

    private String VisitId;

    private int VisitType;


    public int getVisitType() {
        return VisitType;
    }

    public void setVisitType(int visitType) {
        VisitType = visitType;
    }

    @Override
    public String toString() {
        // Delegates to Object, so the result is the class name and hash code, not the field
        // values.
        return super.toString();
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public List<ConfigMenuXC> getMenuList() {
        return MenuList;
    }

    public void setMenuList(List<ConfigMenuXC> MenuList) {
        this.MenuList = MenuList;
    }

    private List<ConfigMenuXC> MenuList;

    /**
     * Drops the dots, parses the rest as an int and returns the other's number minus this one's,
     * so sorting puts higher versions first: this "1.2" (12) against "1.3" (13) gives 1, placing
     * this after it. A null or non-numeric version prints the stack trace and compares as equal.
     */
    @Override
    public int compareTo(ConfigRoot another) {
        int p1 = 0;
        int p2 = 0;
        try {
             p1 = Integer.parseInt(another.getVersion().replace(".", "").trim());
             p2 = Integer.parseInt(this.getVersion().replace(".", "").trim());
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return p1 - p2;
    }

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String visitName) {
        VisitName = visitName;
    }

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String visitId) {
        VisitId = visitId;
    }
}
