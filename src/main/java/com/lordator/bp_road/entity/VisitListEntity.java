/*
 * Pairs a VisitName with a VisitId, both strings; each getter and setter reads or reassigns one
 * field, with no checks.
 */
package com.lordator.bp_road.entity;

public class VisitListEntity {

    private String VisitName;
    private String VisitId;

    public String getVisitName() {
        return VisitName;
    }

    public void setVisitName(String VisitName) {
        this.VisitName = VisitName;
    }

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String VisitId) {
        this.VisitId = VisitId;
    }
}
