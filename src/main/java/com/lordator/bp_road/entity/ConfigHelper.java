/*
 * Wraps a Config and answers lookups in two steps: getGroupVisitConfig scans the group list for a
 * matching group id, then getMenus scans that group's follow-up visit list for a matching role id.
 * Each scan is linear and returns the first match, or null when nothing matches.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class ConfigHelper {

    private Config config;

    public ConfigHelper(Config config) {
        this.config = config;
    }

    /**
     * 获得该分组下的对应数据
     * @param GroupId 分组id
     * @return 该分组的随访配置，未找到时为 null
     */
    public List<FollowupVisitConfig> getGroupVisitConfig(String GroupId){
        List<GroupConfig> groupConfigs = config.getGroup();
        // Config and its group list must be non-null; a stored group with a null id throws on
        // equals, while a null GroupId argument simply matches nothing.
        for (int i = 0; i < groupConfigs.size(); i++) {
            if(groupConfigs.get(i).getGroupId().equals(GroupId)){
             return    groupConfigs.get(i).getFollowupVisitConfig();
            }
        }
        return null;
    }

    /**
     *  获得某个组属下的随访配置
     * @param GroupId 分组id
     * @param configid 随访/入选配置id
     * @return 随访/入选配置
     */
    public List<FollowupVisitConfig.MenusBean> getMenus(String GroupId,String configid){
        List<FollowupVisitConfig> groupVisitConfigs = getGroupVisitConfig(GroupId);
        if (groupVisitConfigs == null) {
            return null;
        }
        for (int i = 0; i < groupVisitConfigs.size(); i++) {
            FollowupVisitConfig followupVisitConfig = groupVisitConfigs.get(i);
            // For group "B" and configid "r1", this returns the menus of the first entry in B
            // whose role id is "r1".
            if(followupVisitConfig.getRoleId().equals(configid)){
                return  followupVisitConfig.getMenus();
            }
        }
    return null;
    }

}
