/*
 * Holds one follow-up visit entry and makes entries sortable by visit time. compareTo parses both
 * VisitTime strings with TimeUtil.getDate and compares the results, so Collections.sort or a
 * sorted collection orders entries by that parsed time.
 */
package com.lordator.bp_road.entity;

import com.lordator.bp_road.common.TimeUtil;

public class PatientFollowDetail implements Comparable<PatientFollowDetail> {

    private String VisitId;
    private String VisitMonth;
    private String ConfigId;
    private String VisitTime;
    private String HBVDNA;
    private int VisitStatus;       //0待采集  1 交由我补录 2交由我采集 3补录中 4已完成 5待复核 6交由我复核 7已经复核 8逾期数据

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String VisitId) {
        this.VisitId = VisitId;
    }

    public String getVisitMonth() {
        return VisitMonth;
    }

    public void setVisitMonth(String VisitMonth) {
        this.VisitMonth = VisitMonth;
    }

    public String getConfigId() {
        return ConfigId;
    }

    public void setConfigId(String ConfigId) {
        this.ConfigId = ConfigId;
    }

    public String getVisitTime() {
        return VisitTime;
    }

    public void setVisitTime(String VisitTime) {
        this.VisitTime = VisitTime;
    }

    public String getHBVDNA() {
        return HBVDNA;
    }

    public void setHBVDNA(String HBVDNA) {
        this.HBVDNA = HBVDNA;
    }

    public int getVisitStatus() {
        return VisitStatus;
    }

    public void setVisitStatus(int visitStatus) {
        VisitStatus = visitStatus;
    }

    @Override
    public int compareTo(PatientFollowDetail another) {
        // Both strings are parsed again on every comparison. Two entries with equal parsed times
        // compare as 0 although equals is not overridden, so a TreeSet keeps only one of them.
        return TimeUtil.getDate(getVisitTime()).compareTo(TimeUtil.getDate(another.getVisitTime()));
    }
}
