package com.lordator.bp_road.entity;

/**
 * A patient group of the project.
 */
public class GroupItem {

    private String GroupId;
    private String GroupName;

    public String getGroupId() {
        return GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }
}
