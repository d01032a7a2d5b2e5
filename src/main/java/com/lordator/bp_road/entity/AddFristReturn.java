/*
 * Pairs a visit id with a visit time, both kept as raw Strings that are stored and returned
 * without parsing.
 */
package com.lordator.bp_road.entity;

public class AddFristReturn {


    private String VisitId;
    private String VisitTime;

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String visitId) {
        VisitId = visitId;
    }

    public String getVisitTime() {
        return VisitTime;
    }

    public void setVisitTime(String visitTime) {
        VisitTime = visitTime;
    }
}
