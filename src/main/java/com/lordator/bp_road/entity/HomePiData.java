/*
 * Holds a fixed set of counts and one chart text, all as Strings, with one getter and setter per
 * field and nothing else. The setters take lower-camel parameters and assign them to the
 * capitalised fields without "this.", which works because the names differ in case. A field that
 * was never set reads as null, not "0".
 */
package com.lordator.bp_road.entity;

public class HomePiData {

    private String PatientCount;
    private String VisitCount;
    /**
     * Named HosCount here, while HomeCraData keeps its own count in a field named HospitalCount.
     */
    private String HosCount;
    private String InGroupCount;
    private String InGroupVisitCount;
    private String HaveSurveyVisitCount;
    private String HaveAllVisitCount;
    /**
     * Kept as plain text; no parsing happens in this class.
     */
    private String ChartJsonStr;
    /**
     * QuestionCount, VisitRemindCount and TransfromProblemAmount share names with int fields in
     * HomeData but are Strings here. Code moving values between the two classes must convert, e.g.
     * String.valueOf(3) gives "3" and Integer.parseInt("3") gives 3.
     */
    private String QuestionCount;
    private String VisitRemindCount;
    private String TransfromProblemAmount;

    public String getTransfromProblemAmount() {
        return TransfromProblemAmount;
    }

    public void setTransfromProblemAmount(String transfromProblemAmount) {
        TransfromProblemAmount = transfromProblemAmount;
    }

    public String getVisitRemindCount() {
        return VisitRemindCount;
    }

    public void setVisitRemindCount(String visitRemindCount) {
        VisitRemindCount = visitRemindCount;
    }

    public String getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(String questionCount) {
        QuestionCount = questionCount;
    }

    public String getPatientCount() {
        return PatientCount;
    }

    public void setPatientCount(String patientCount) {
        PatientCount = patientCount;
    }

    public String getVisitCount() {
        return VisitCount;
    }

    public void setVisitCount(String visitCount) {
        VisitCount = visitCount;
    }

    public String getChartJsonStr() {
        return ChartJsonStr;
    }

    public void setChartJsonStr(String chartJsonStr) {
        ChartJsonStr = chartJsonStr;
    }

    public String getHosCount() {
        return HosCount;
    }

    public void setHosCount(String hosCount) {
        HosCount = hosCount;
    }

    public String getInGroupCount() {
        return InGroupCount;
    }

    public void setInGroupCount(String inGroupCount) {
        InGroupCount = inGroupCount;
    }

    public String getInGroupVisitCount() {
        return InGroupVisitCount;
    }

    public void setInGroupVisitCount(String inGroupVisitCount) {
        InGroupVisitCount = inGroupVisitCount;
    }

    public String getHaveSurveyVisitCount() {
        return HaveSurveyVisitCount;
    }

    public void setHaveSurveyVisitCount(String haveSurveyVisitCount) {
        HaveSurveyVisitCount = haveSurveyVisitCount;
    }

    public String getHaveAllVisitCount() {
        return HaveAllVisitCount;
    }

    public void setHaveAllVisitCount(String haveAllVisitCount) {
        HaveAllVisitCount = haveAllVisitCount;
    }
}
