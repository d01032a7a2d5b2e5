/*
 * Holds one row of per-hospital visit and inspection statistics as plain strings, filled and read
 * only through paired setters and getters with no validation or derived logic. Nothing here
 * computes completion from the counts or checks it against them; each value is set on its own by
 * whatever code builds the instance.
 */
package com.lordator.bp_road.entity;

public class CraHosListEntity {
    private String HosNumber;
    private String HosName;
    /**
     * Every count is kept as a String, so callers must parse it before doing arithmetic or numeric
     * sorting. An unset count reads as null rather than 0, and comparing "10" with "9" as strings
     * puts "10" first.
     */
    private String VisitCount;
    private String UnCommitCount;
    private String UnStartInspectCount;
    private String IsInspectCount;
    private String CompleteInspectCount;
    private String completion;


    public void setHosNumber(String HosNumber) {
        this.HosNumber = HosNumber;
    }

    public String getHosNumber() {
        return HosNumber;
    }

    public void setHosName(String HosName) {
        this.HosName = HosName;
    }

    public String getHosName() {
        return HosName;
    }

    public void setVisitCount(String VisitCount) {
        this.VisitCount = VisitCount;
    }

    public String getVisitCount() {
        return VisitCount;
    }

    public void setUnCommitCount(String UnCommitCount) {
        this.UnCommitCount = UnCommitCount;
    }

    public String getUnCommitCount() {
        return UnCommitCount;
    }

    public void setUnStartInspectCount(String UnStartInspectCount) {
        this.UnStartInspectCount = UnStartInspectCount;
    }

    public String getUnStartInspectCount() {
        return UnStartInspectCount;
    }

    public void setIsInspectCount(String IsInspectCount) {
        this.IsInspectCount = IsInspectCount;
    }

    public String getIsInspectCount() {
        return IsInspectCount;
    }

    public void setCompleteInspectCount(String CompleteInspectCount) {
        this.CompleteInspectCount = CompleteInspectCount;
    }

    public String getCompleteInspectCount() {
        return CompleteInspectCount;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public String getCompletion() {
        return completion;
    }

}
