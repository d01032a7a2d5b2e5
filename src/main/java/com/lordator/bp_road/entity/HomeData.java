/*
 * Holds int counts plus a list of charts. Each chart has a title, an int type and a list of
 * key/value String pairs, nested as ChartBean and ChartBean.ChartDataBean. The nested classes are
 * static, so they can be created without an enclosing HomeData instance. Getters and setters pass
 * list references straight through. A list obtained from getChart or getChartData is the stored
 * one, and changes to it show up in this object.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class HomeData {

    /**
     * These counts are ints, whereas the same-named counts in HomePiData are Strings. An unset
     * count here reads as 0 rather than null, so a 0 cannot be told apart from a missing value.
     */
    private int AllInAmount;
    private int ThisMonthInAmount;
    private int TransformingAmount;
    private int TransfromProblemAmount;
    private int QuestionCount;

    private int VisitRemindCount;
    /**
     * Null until setChart is called, so code iterating it must check for null first.
     */
    private List<ChartBean> Chart;

    public int getQuestionCount() {
        return QuestionCount;
    }

    public void setQuestionCount(int questionCount) {
        QuestionCount = questionCount;
    }

    public int getVisitRemindCount() {
        return VisitRemindCount;
    }

    public void setVisitRemindCount(int visitRemindCount) {
        VisitRemindCount = visitRemindCount;
    }

    public int getAllInAmount() {
        return AllInAmount;
    }

    public void setAllInAmount(int AllInAmount) {
        this.AllInAmount = AllInAmount;
    }

    public int getThisMonthInAmount() {
        return ThisMonthInAmount;
    }

    public void setThisMonthInAmount(int ThisMonthInAmount) {
        this.ThisMonthInAmount = ThisMonthInAmount;
    }

    public int getTransformingAmount() {
        return TransformingAmount;
    }

    public void setTransformingAmount(int TransformingAmount) {
        this.TransformingAmount = TransformingAmount;
    }

    public int getTransfromProblemAmount() {
        return TransfromProblemAmount;
    }

    public void setTransfromProblemAmount(int TransfromProblemAmount) {
        this.TransfromProblemAmount = TransfromProblemAmount;
    }

    public List<ChartBean> getChart() {
        return Chart;
    }

    public void setChart(List<ChartBean> Chart) {
        this.Chart = Chart;
    }

    public static class ChartBean {

        private String Title;
        private int ChartType;
        private List<ChartDataBean> ChartData;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public int getChartType() {
            return ChartType;
        }

        public void setChartType(int ChartType) {
            this.ChartType = ChartType;
        }

        public List<ChartDataBean> getChartData() {
            return ChartData;
        }

        public void setChartData(List<ChartDataBean> ChartData) {
            this.ChartData = ChartData;
        }

        public static class ChartDataBean {

            /**
             * Both key and value are Strings, so numeric chart values have to be parsed by whoever
             * reads them.
             */
            private String Key;
            private String Value;

            public String getKey() {
                return Key;
            }

            public void setKey(String Key) {
                this.Key = Key;
            }

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }
        }
    }
}
