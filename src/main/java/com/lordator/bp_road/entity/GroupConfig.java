package com.lordator.bp_road.entity;

import java.util.List;

/**
 * A group of the stored config with its follow-up visit configs.
 */
public class GroupConfig {

    private String GroupId;
    private String GroupName;
    private List<FollowupVisitConfig> FollowupVisitConfig;

    public String getGroupId() {
        return GroupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public List<com.lordator.bp_road.entity.FollowupVisitConfig> getFollowupVisitConfig() {
        return FollowupVisitConfig;
    }
}
