/*
 * Holds one enrolled patient's details for display: identifiers, enrolment and visit times,
 * personal fields, a visit status code, a diagnosis type and a group id. All fields are private
 * and every method is a plain getter or setter, so nothing is parsed, checked or defaulted here.
 */
package com.lordator.bp_road.entity;

/**
 *
 * 随访入组患者信息实体类
 */
public class PatientManager {

    //随机id
    private String PatientId;
    //入组时间
    private String FirstVisitTime;
    private String RealName;
    /**
     * Gender and Age are strings, so numeric use such as comparing ages needs parsing by the
     * caller, which must also handle null or non-numeric text.
     */
    private String Gender;
    private String Mobile;
    private String Age;
    private String HeadImg;
    //当前随访流程月份(V?)
    private String NextVisitTime;
    /**
     * Visit times and this month are strings with no parsing here, so their format is whatever was
     * stored.
     */
    private String Recent_Visit_Month;
    /**
     * An int status that defaults to 0 when unset, so this class cannot tell a stored 0 apart from
     * an absent value.
     */
    private int Visit_Status;
    private String DiagnosisType;
    //身份证
    private String ID_Card;

    private String GroupId;//老版随访详情显示  GroupId=groupId

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getPatientId() {
        return PatientId;
    }

    public void setPatientId(String patientId) {
        PatientId = patientId;
    }

    public String getFirstVisitTime() {
        return FirstVisitTime;
    }

    public void setFirstVisitTime(String firstVisitTime) {
        FirstVisitTime = firstVisitTime;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getAge() {
        return Age;
    }

    public void setAge(String age) {
        Age = age;
    }

    public String getHeadImg() {
        return HeadImg;
    }

    public void setHeadImg(String headImg) {
        HeadImg = headImg;
    }

    public String getNextVisitTime() {
        return NextVisitTime;
    }

    public void setNextVisitTime(String nextVisitTime) {
        NextVisitTime = nextVisitTime;
    }

    public String getRecent_Visit_Month() {
        return Recent_Visit_Month;
    }

    public void setRecent_Visit_Month(String recent_Visit_Month) {
        Recent_Visit_Month = recent_Visit_Month;
    }

    public int getVisit_Status() {
        return Visit_Status;
    }

    public void setVisit_Status(int visit_Status) {
        Visit_Status = visit_Status;
    }

    public String getDiagnosisType() {
        return DiagnosisType;
    }

    public void setDiagnosisType(String diagnosisType) {
        DiagnosisType = diagnosisType;
    }

    public String getID_Card() {
        return ID_Card;
    }

    /**
     * The parameter shares the field's name, so this. is required for the assignment to reach the
     * field.
     */
    public void setID_Card(String ID_Card) {
        this.ID_Card = ID_Card;
    }
}
