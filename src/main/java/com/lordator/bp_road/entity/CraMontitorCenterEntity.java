/*
 * Carries one monitored module record for a patient visit at a hospital in public fields with no
 * accessors; ModuleStatus and EditStatus are ints that default to 0.
 */
package com.lordator.bp_road.entity;

public class CraMontitorCenterEntity {
    public String HosId;
    public String HosName;
    public String PatientId;
    public String PatientNumber;
    public String PatientName;
    public String VisitId;
    public String VisitDate;
    public String VisitName;
    public String MongoId;
    public String DataId;
    public String ModuleId;
    public String ModuleName;
    public int ModuleStatus;
    public String CommitDate;
    public int EditStatus;

}
