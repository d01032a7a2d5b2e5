/*
 * Groups three lists of configuration: data-type configs, patient-type configs and GroupConfig
 * groups, the last of which ConfigHelper scans to find visit configs by group id. All three lists
 * are null until set.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class Config {


    private List<DataTypeConfig> DataTypeConfig;
    private List<PatientTypeConfig> PatientTypeConfig;
    private List<GroupConfig> Group;

    /**
     * The fully qualified name denotes the same type as the field's element type; the field
     * sharing that name does not change which type is meant.
     */
    public List<com.lordator.bp_road.entity.DataTypeConfig> getDataTypeConfig() {
        return DataTypeConfig;
    }

    public void setDataTypeConfig(List<com.lordator.bp_road.entity.DataTypeConfig> dataTypeConfig) {
        DataTypeConfig = dataTypeConfig;
    }

    public List<com.lordator.bp_road.entity.PatientTypeConfig> getPatientTypeConfig() {
        return PatientTypeConfig;
    }

    public void setPatientTypeConfig(List<com.lordator.bp_road.entity.PatientTypeConfig> patientTypeConfig) {
        PatientTypeConfig = patientTypeConfig;
    }

    public List<GroupConfig> getGroup() {
        return Group;
    }

    public void setGroup(List<GroupConfig> group) {
        Group = group;
    }
}
