/*
 * Holds a patient summary row: identifiers and name as strings, an int transfer state and a list
 * of extra display values, all behind plain accessors that assign directly.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class EntityTest {
    private String PatientId; // 被访者ID
    private String PatientName; // 被访者姓名
    private String PatientNumber; // 被访者编号
    private String DataId; // 随访唯一标识
    /**
     * As a primitive int, TransformState reads 0 when never set, so 0 cannot be told apart from an
     * unset state.
     */
    private int TransformState; //流转状态
    /**
     * The setter stores the caller's list itself and the getter returns that same list, so changes
     * through either reference show in both; unset, it is null.
     */
    private List<String> ShowOtherInfo; // 展示的其他字段

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    public String getPatientName() {
        return PatientName;
    }

    public void setPatientName(String patientName) {
        PatientName = patientName;
    }

    public String getPatientNumber() {
        return PatientNumber;
    }

    public void setPatientNumber(String patientNumber) {
        PatientNumber = patientNumber;
    }

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String dataId) {
        DataId = dataId;
    }

    public int getTransformState() {
        return TransformState;
    }

    public void setTransformState(int transformState) {
        TransformState = transformState;
    }

    public List<String> getShowOtherInfo() {
        return ShowOtherInfo;
    }

    public void setShowOtherInfo(List<String> showOtherInfo) {
        ShowOtherInfo = showOtherInfo;
    }
}
