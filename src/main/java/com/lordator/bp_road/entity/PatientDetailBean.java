package com.lordator.bp_road.entity;

import java.util.List;

/**
 * A patient's details with the visits of the patient (VisitData).
 */
public class PatientDetailBean {

    private String Age;
    private String Mobile;
    private String Sex;
    // 0: the patient is not randomised
    private int IsRandom;
    private List<PatientFollowDetailJoin> VisitData;

    public String getAge() {
        return Age;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getSex() {
        return Sex;
    }

    public int getIsRandom() {
        return IsRandom;
    }

    public List<PatientFollowDetailJoin> getVisitData() {
        return VisitData;
    }
}
