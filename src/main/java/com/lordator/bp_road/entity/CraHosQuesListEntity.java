/*
 * Holds one row of per-hospital question statistics as strings set and read through plain
 * accessors. The row has a total QuestionCount split into unsolved, unchecked, resolved and
 * ColsedCount values, plus a completion figure. No method here relates these counts to one
 * another, so nothing makes their sum match QuestionCount.
 */
package com.lordator.bp_road.entity;

public class CraHosQuesListEntity {
    private String HosNumber;
    private String HosName;
    /**
     * Like every count here, an unset value reads as null rather than zero, so callers that total
     * or compare the counts must handle null before parsing.
     */
    private String QuestionCount;
    private String UnsolvedCount;
    private String UnCheckedCount;
    private String ResolvedCount;
    private String ColsedCount;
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

    public void setQuestionCount(String QuestionCount) {
        this.QuestionCount = QuestionCount;
    }

    public String getQuestionCount() {
        return QuestionCount;
    }

    public void setUnsolvedCount(String UnsolvedCount) {
        this.UnsolvedCount = UnsolvedCount;
    }

    public String getUnsolvedCount() {
        return UnsolvedCount;
    }

    public void setUnCheckedCount(String UnCheckedCount) {
        this.UnCheckedCount = UnCheckedCount;
    }

    public String getUnCheckedCount() {
        return UnCheckedCount;
    }

    public void setResolvedCount(String ResolvedCount) {
        this.ResolvedCount = ResolvedCount;
    }

    public String getResolvedCount() {
        return ResolvedCount;
    }

    public void setColsedCount(String ColsedCount) {
        this.ColsedCount = ColsedCount;
    }

    public String getColsedCount() {
        return ColsedCount;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public String getCompletion() {
        return completion;
    }
}
