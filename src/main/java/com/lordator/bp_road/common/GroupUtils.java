/*
 * Looks up patient groups and patient types in the JSON config stored under the preference key
 * "config". The three methods that take a Context re-read and re-parse that JSON with the app's
 * Gson on every call, swallow any parse exception, and return an empty list or "" when no config
 * is available. queryGroupIdById and idAsId are inverse maps between the short ids "1" to "3" and
 * three fixed long ids; they pass any other value through unchanged.
 */
package com.lordator.bp_road.common;

import android.content.Context;
import android.text.TextUtils;

import com.lordator.bp_road.App;
import com.lordator.bp_road.entity.Config;
import com.lordator.bp_road.entity.GroupConfig;
import com.lordator.bp_road.entity.PatientTypeConfig;

import java.util.ArrayList;
import java.util.List;

public class GroupUtils {

    /**
     * Returns group names in stored order, keeping duplicates. The list is empty when the config
     * is missing or does not parse; once a config exists, getGroup must not return null.
     */
    public static ArrayList<String> getGroupList(Context context) {
        String config = (String) BGSharedPreference.get(context, "config", "");
        Config config1 = null;
        try {
            // Any parse exception leaves config1 null, which the code below treats as having no
            // config.
            config1 = App.getmGson().fromJson(config, Config.class);
        } catch (Exception e) {

        }
        ArrayList<String> GroupItems = new ArrayList<>();
        if (config1 != null) {
            List<GroupConfig> getgroup = config1.getGroup();
            for (int i = 0; i < getgroup.size(); i++) {
                GroupConfig groupConfig = getgroup.get(i);
                GroupItems.add(groupConfig.getGroupName());
            }
        }
        return GroupItems;
    }


/*配置获取组别ID*/
    public static String queryGroupIdByName(String groupName, Context context) {
        String patientTypeId = "";
        String config = (String) BGSharedPreference.get(context, "config", "");
        Config config1 = null;
        try {
            config1 = App.getmGson().fromJson(config, Config.class);
        } catch (Exception e) {

        }

        if (config1 != null) {
            List<PatientTypeConfig> getPatientTypeConfig = config1.getPatientTypeConfig();
            for (int i = 0; i < getPatientTypeConfig.size(); i++) {
                PatientTypeConfig patientTypeConfig = getPatientTypeConfig.get(i);
                if (patientTypeConfig.getName().equals(groupName)) {
                    patientTypeId = patientTypeConfig.getId();
                    return patientTypeId;
                }
            }
            return patientTypeId;
        } else {
            return patientTypeId;
        }
    }

    /**
     * Maps "1", "2" and "3" to fixed long ids and returns any other id unchanged, with null giving
     * "". idAsId undoes this, so idAsId(queryGroupIdById("2")) is "2", and "7" passes through both
     * unchanged.
     */
    public static String queryGroupIdById(String id) {
        String groupId = "";

        if (id == null) {
            return "";
        } else {
            if (id.equals("1")) {
                groupId = "5fbe863a-da2f-11e6-9756-00155d1db712";
            } else if (id.equals("2")) {
                groupId = "6fbe863a-da2f-11e6-9756-00155d1db713";
            } else if (id.equals("3")) {
                groupId = "8fbe863a-da2f-11e6-9756-00155d1db717";
            } else {
                groupId = id;
            }
        }
        return groupId;
    }

    /**
     * Searches the group list first and stops at the first matching group id. Only if that yields
     * an empty name does it fall back to the patient-type list, so a matching group with an empty
     * name is also resolved through patient types. Returns "" when neither list matches.
     */
    public static String queryGroupNameById(String groupId, Context context) {
        String groupName = "";
        String config = (String) BGSharedPreference.get(context, "config", "");
        Config config1 = null;
        try {
            config1 = App.getmGson().fromJson(config, Config.class);
        } catch (Exception e) {

        }

        if (config1 != null) {
            List<PatientTypeConfig> getPatientTypeConfig = config1.getPatientTypeConfig();
            List<GroupConfig> getgroup = config1.getGroup();
            for (int i = 0; i < getgroup.size(); i++) {
                GroupConfig groupConfig = getgroup.get(i);
                if (groupConfig.getGroupId().equals(groupId)) {
                    groupName = groupConfig.getGroupName();
                    break;
                }
            }
            if (TextUtils.isEmpty(groupName)) {
                for (int i = 0; i < getPatientTypeConfig.size(); i++) {
                    PatientTypeConfig patientTypeConfig = getPatientTypeConfig.get(i);
                    if (patientTypeConfig.getId().equals(groupId)) {
                        groupName = patientTypeConfig.getName();
                        return groupName;
                    }
                }
                return groupName;
            } else {
                return groupName;
            }
        } else {
            return groupName;
        }
    }

    /**
     * Inverse of queryGroupIdById: each of the three fixed long ids maps back to its short id,
     * null gives "", and other values pass through.
     */
    public static String idAsId(String groupId) {
        String PatientTypeId = "";
        if (groupId == null) {
            return "";
        } else {
            if (groupId.equals("5fbe863a-da2f-11e6-9756-00155d1db712")) {
                PatientTypeId = "1";
            } else if (groupId.equals("6fbe863a-da2f-11e6-9756-00155d1db713")) {
                PatientTypeId = "2";
            } else if (groupId.equals("8fbe863a-da2f-11e6-9756-00155d1db717")) {
                PatientTypeId = "3";
            } else {
                PatientTypeId = groupId;
            }
        }
        return PatientTypeId;
    }
}
