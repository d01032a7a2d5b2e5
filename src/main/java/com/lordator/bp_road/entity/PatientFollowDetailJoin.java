/*
 * Describes one visit row joined with its status flags for display: ids, a visit name and date,
 * int status codes, signature and link fields, and string and boxed-integer flags. Most fields are
 * private with plain accessors. NeedVerify, TelVisitType, ResearchStatus, VisitCompleteStatus and
 * BloodPressureStatus are public with no accessors, so they are read and written directly. No
 * method computes or checks anything.
 */
package com.lordator.bp_road.entity;

public class PatientFollowDetailJoin {

    private String DataId;
    /**
     * Separate from DataId and VisitId; the class keeps the three independent.
     */
    private String MongoId;
    private String VistName;
    /**
     * Int codes default to 0 when never set. For Completion and VisitType, 0 is also one of the
     * listed values, so an unset field reads the same as that state.
     */
    private int TransformState;
    private String VisitDate;
    private int Completion;             //0 未开始（无数据）  1 暂存   2 提交
    private int VisitType;         //0正常访视 1额外访视
    private int EditStatus;       //1 交由我补录 2待复核 3补录/交由我复核 4交由我复核/补录中 5已完成(已复核) 6逾期数据 7 交由我自行修改
    private String SignatureId;   //签名
    private int ElseVisit;    //ElseVisit==1 显示任务外随访
    private int IsHaveImg;    //IsHaveImg==1  显示影像资料

    private String VisitId;
    private String LinkUrl;
    /**
     * A string, not an int, so a check for 1 must compare text, as in "1".equals(NeedVerify),
     * which also copes with null.
     */
    public String NeedVerify;   //NeedVerify=1 去验证

    /**
     * These boxed Integer fields start as null. Comparing one with == against an int unboxes it
     * and throws NullPointerException when it is null, so check for null first or use equals.
     */
    public Integer TelVisitType;//TelVisitType==0  可以点击随访任务   ==1   表示暂未开放新增电访
    public Integer ResearchStatus;//ResearchStatus==0   访视期已过《如果visitstatus==2 显示已过访视期，其它显示超窗》   ==1 显示可以进行随访（可点击）      ==2  表示非理想备份入组，适用新增电访隐藏
    public Integer VisitCompleteStatus;//VisitCompleteStatus==0  显示本期步骤未完成    ==1  显示“本期已完成”按钮隐藏 =2 显示双向转诊卡相关文案       =3  显示双向转诊卡相关文案

    /**
     * Also a string, so the value 6 must be compared as text.
     */
    public String BloodPressureStatus;//代表血压状态  BloodPressureStatus==6  Gone隐藏


    /**
     * These four flags are strings, so their numeric codes arrive as text and may be null.
     */
    private String IsBeyondRange; //是否超过访视期
    private String VisitDateRange;  //当前访视时间属于  1 将来   2 本月  3 往月
    private String IsUnplan; //是否为任务外访视
    private String UnplanRemind;  //任务外访视类型：1 仅限本次访视 2 更换访视类型

    public String getIsUnplan() {
        return IsUnplan;
    }

    public void setIsUnplan(String isUnplan) {
        IsUnplan = isUnplan;
    }

    public String getUnplanRemind() {
        return UnplanRemind;
    }

    public void setUnplanRemind(String unplanRemind) {
        UnplanRemind = unplanRemind;
    }


    public String getIsBeyondRange() {
        return IsBeyondRange;
    }

    public void setIsBeyondRange(String isBeyondRange) {
        IsBeyondRange = isBeyondRange;
    }

    public String getVisitDateRange() {
        return VisitDateRange;
    }

    public void setVisitDateRange(String visitDateRange) {
        VisitDateRange = visitDateRange;
    }

    public int getElseVisit() {
        return ElseVisit;
    }

    public void setElseVisit(int elseVisit) {
        ElseVisit = elseVisit;
    }

    public String getVisitId() {
        return VisitId;
    }

    public void setVisitId(String visitId) {
        VisitId = visitId;
    }

    public String getDataId() {
        return DataId;
    }

    public void setDataId(String DataId) {
        this.DataId = DataId;
    }

    public String getMongoId() {
        return MongoId;
    }

    public void setMongoId(String MongoId) {
        this.MongoId = MongoId;
    }

    /**
     * The getter and setter keep the field's spelling, VistName.
     */
    public String getVistName() {
        return VistName;
    }

    public void setVistName(String VistName) {
        this.VistName = VistName;
    }

    public int getTransformState() {
        return TransformState;
    }

    public void setTransformState(int TransformState) {
        this.TransformState = TransformState;
    }

    public String getVisitDate() {
        return VisitDate;
    }

    public void setVisitDate(String VisitDate) {
        this.VisitDate = VisitDate;
    }

    public int getIsHaveImg() {
        return IsHaveImg;
    }

    public void setIsHaveImg(int IsHaveImg) {
        this.IsHaveImg = IsHaveImg;
    }

    public int getCompletion() {
        return Completion;
    }

    public void setCompletion(int Completion) {
        this.Completion = Completion;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public int getVisitType() {
        return VisitType;
    }

    public void setVisitType(int VisitType) {
        this.VisitType = VisitType;
    }

    public int getEditStatus() {
        return EditStatus;
    }

    public void setEditStatus(int editStatus) {
        EditStatus = editStatus;
    }

    public String getSignatureId() {
        return SignatureId;
    }

    public void setSignatureId(String signatureId) {
        SignatureId = signatureId;
    }
}
