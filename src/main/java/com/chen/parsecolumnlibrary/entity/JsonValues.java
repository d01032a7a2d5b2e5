/*
 * Holds, for one column id, three pairs of maximum and minimum warning values, all as strings with
 * plain accessors.
 */
package com.chen.parsecolumnlibrary.entity;

public class JsonValues {

    /**
     * Stored as String, so the value is neither parsed nor range-checked here. A non-numeric value
     * is kept as given, and an unset one is null.
     */
    private String MaxWarnValue;
    private String MinWarnValue;
    private String SecondMaxWarnValue;
    private String SecondMinWarnValue;
    private String ColumnId;

    /**
     * The third pair is declared apart from the others but has the same plain get and set shape.
     * Nothing in this class enforces any order between the first, second and third limits.
     */
    private String ThirdMaxWarnValue;
    private String ThirdMinWarnValue;

    public String getMaxWarnValue() {
        return MaxWarnValue;
    }

    public void setMaxWarnValue(String MaxWarnValue) {
        this.MaxWarnValue = MaxWarnValue;
    }

    public String getMinWarnValue() {
        return MinWarnValue;
    }

    public void setMinWarnValue(String MinWarnValue) {
        this.MinWarnValue = MinWarnValue;
    }

    public String getSecondMaxWarnValue() {
        return SecondMaxWarnValue;
    }

    public void setSecondMaxWarnValue(String SecondMaxWarnValue) {
        this.SecondMaxWarnValue = SecondMaxWarnValue;
    }

    public String getSecondMinWarnValue() {
        return SecondMinWarnValue;
    }

    public void setSecondMinWarnValue(String SecondMinWarnValue) {
        this.SecondMinWarnValue = SecondMinWarnValue;
    }

    public String getColumnId() {
        return ColumnId;
    }

    public void setColumnId(String ColumnId) {
        this.ColumnId = ColumnId;
    }

    public String getThirdMaxWarnValue() {
        return ThirdMaxWarnValue;
    }

    public void setThirdMaxWarnValue(String thirdMaxWarnValue) {
        ThirdMaxWarnValue = thirdMaxWarnValue;
    }

    public String getThirdMinWarnValue() {
        return ThirdMinWarnValue;
    }

    public void setThirdMinWarnValue(String thirdMinWarnValue) {
        ThirdMinWarnValue = thirdMinWarnValue;
    }
}
