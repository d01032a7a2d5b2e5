/*
 * Holds six lists of PubJsonEntity items, one per named DDL group. Each getter returns the stored
 * list itself, null until its setter runs, and each setter replaces the reference without copying
 * or checking it. toString hands the whole object to App's shared serializer and returns the
 * result.
 */
package com.lordator.bp_road.entity;

import com.lordator.bp_road.App;

import java.util.List;

public class ShortEntity {

    /**
     * All six lists start as null; an empty list and a list never set are different states for
     * callers.
     */
    private List<PubJsonEntity> VisitDDL;

    private List<PubJsonEntity> VisitStatusDDL;

    private List<PubJsonEntity> PatientDataStatusDDL;

    private List<PubJsonEntity> IsInGroupDDL;

    private List<PubJsonEntity> OrderTypeDDL;

    private List<PubJsonEntity> ResearchStatusTypeDDL;

    public List<PubJsonEntity> getResearchStatusTypeDDL() {
        return ResearchStatusTypeDDL;
    }

    public void setResearchStatusTypeDDL(List<PubJsonEntity> researchStatusTypeDDL) {
        ResearchStatusTypeDDL = researchStatusTypeDDL;
    }

    public List<PubJsonEntity> getBloodPressureStatusTypeDDL() {
        return BloodPressureStatusTypeDDL;
    }

    public void setBloodPressureStatusTypeDDL(List<PubJsonEntity> bloodPressureStatusTypeDDL) {
        BloodPressureStatusTypeDDL = bloodPressureStatusTypeDDL;
    }

    /**
     * Declared after its accessors, but it is an ordinary instance field like the five above and
     * starts as null.
     */
    private List<PubJsonEntity> BloodPressureStatusTypeDDL;

    @Override
    public String toString() {
        // Renders every field as JSON instead of building a string by hand, so this call depends
        // on App.getmGson() returning a usable serializer.
        return App.getmGson().toJson(this);
    }

    public List<PubJsonEntity> getVisitDDL() {
        return VisitDDL;
    }

    public void setVisitDDL(List<PubJsonEntity> visitDDL) {
        VisitDDL = visitDDL;
    }

    public List<PubJsonEntity> getVisitStatusDDL() {
        return VisitStatusDDL;
    }

    public void setVisitStatusDDL(List<PubJsonEntity> visitStatusDDL) {
        VisitStatusDDL = visitStatusDDL;
    }

    public List<PubJsonEntity> getPatientDataStatusDDL() {
        return PatientDataStatusDDL;
    }

    public void setPatientDataStatusDDL(List<PubJsonEntity> patientDataStatusDDL) {
        PatientDataStatusDDL = patientDataStatusDDL;
    }

    public List<PubJsonEntity> getIsInGroupDDL() {
        return IsInGroupDDL;
    }

    public void setIsInGroupDDL(List<PubJsonEntity> isInGroupDDL) {
        IsInGroupDDL = isInGroupDDL;
    }

    public List<PubJsonEntity> getOrderTypeDDL() {
        return OrderTypeDDL;
    }

    public void setOrderTypeDDL(List<PubJsonEntity> orderTypeDDL) {
        OrderTypeDDL = orderTypeDDL;
    }
}
