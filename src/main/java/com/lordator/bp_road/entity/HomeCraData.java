/*
 * Carries a set of counts and one chart text, all as Strings, each with a setter and getter and no
 * other logic. Because every count is a String rather than a number, a caller that needs
 * arithmetic must parse it. For example, Integer.parseInt on "12" gives 12. The caller must also
 * allow for null when a field was never set, because parseInt throws NumberFormatException on
 * null.
 */
package com.lordator.bp_road.entity;

public class HomeCraData {

    private String PatientCount;
    private String VisitCount;
    private String HospitalCount;
    /**
     * UnslovedQuesCount and UnSlovedQuestionCount are separate fields with separate accessors.
     * Setting one leaves the other unchanged, so a reader must use the one that was actually
     * filled.
     */
    private String UnslovedQuesCount;
    /**
     * Held only as text. Nothing in this class parses it, so its structure is up to whoever reads
     * getChartJsonStr.
     */
    private String ChartJsonStr;
    private String UnSlovedQuestionCount;
    private String UnCheckedReplyCount;
    private String UnCheckedVisitCount;
    private String UnSubmitedVisitCount;
    /**
     * The two CRA-prefixed counts follow the same String pattern and are null until their setters
     * run.
     */
    private String CRAIsInspectVisitCount;
    private String CRAUnStartInspectVisitCount;

    public void setPatientCount(String PatientCount) {
        this.PatientCount = PatientCount;
    }

    public String getPatientCount() {
        return PatientCount;
    }

    public void setVisitCount(String VisitCount) {
        this.VisitCount = VisitCount;
    }

    public String getVisitCount() {
        return VisitCount;
    }

    public void setHospitalCount(String HospitalCount) {
        this.HospitalCount = HospitalCount;
    }

    public String getHospitalCount() {
        return HospitalCount;
    }

    public void setUnslovedQuesCount(String UnslovedQuesCount) {
        this.UnslovedQuesCount = UnslovedQuesCount;
    }

    public String getUnslovedQuesCount() {
        return UnslovedQuesCount;
    }

    public void setChartJsonStr(String ChartJsonStr) {
        this.ChartJsonStr = ChartJsonStr;
    }

    public String getChartJsonStr() {
        return ChartJsonStr;
    }

    public void setUnSlovedQuestionCount(String UnSlovedQuestionCount) {
        this.UnSlovedQuestionCount = UnSlovedQuestionCount;
    }

    public String getUnSlovedQuestionCount() {
        return UnSlovedQuestionCount;
    }

    public void setUnCheckedReplyCount(String UnCheckedReplyCount) {
        this.UnCheckedReplyCount = UnCheckedReplyCount;
    }

    public String getUnCheckedReplyCount() {
        return UnCheckedReplyCount;
    }

    public void setUnCheckedVisitCount(String UnCheckedVisitCount) {
        this.UnCheckedVisitCount = UnCheckedVisitCount;
    }

    public String getUnCheckedVisitCount() {
        return UnCheckedVisitCount;
    }

    public void setUnSubmitedVisitCount(String UnSubmitedVisitCount) {
        this.UnSubmitedVisitCount = UnSubmitedVisitCount;
    }

    public String getUnSubmitedVisitCount() {
        return UnSubmitedVisitCount;
    }

    public void setCRAIsInspectVisitCount(String CRAIsInspectVisitCount) {
        this.CRAIsInspectVisitCount = CRAIsInspectVisitCount;
    }

    public String getCRAIsInspectVisitCount() {
        return CRAIsInspectVisitCount;
    }

    public void setCRAUnStartInspectVisitCount(String CRAUnStartInspectVisitCount) {
        this.CRAUnStartInspectVisitCount = CRAUnStartInspectVisitCount;
    }

    public String getCRAUnStartInspectVisitCount() {
        return CRAUnStartInspectVisitCount;
    }
}
