/*
 * Holds a range configuration as plain data: a list of trigger strings and a list of Ranges
 * entries, each carrying an Id, a Mode and eighteen bound strings. The bounds come as max/min
 * pairs for value, warn value and normal value, repeated across three tiers: unprefixed, Second_
 * and Third_. Every accessor only stores or returns a reference, so nothing is parsed, checked or
 * defaulted, and an unset field reads back as null.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class RangeBean {

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getTriggers.
     */
    public void setTriggers(List<String> Triggers) {
        this.Triggers = Triggers;
    }

    public List<String> getTriggers() {
        return Triggers;
    }

    public void setRanges(List<Ranges> Ranges) {
        this.Ranges = Ranges;
    }

    /**
     * Returns null until setRanges has run; there is no empty-list default.
     */
    public List<Ranges> getRanges() {
        return Ranges;
    }


    private List<String> Triggers;
    /**
     * The field and the nested class below share the name Ranges; Java keeps type names and
     * variable names apart, so List<Ranges> here still means the nested class.
     */
    private List<Ranges> Ranges;

    /**
     * Static, so an entry can be built and filled without any enclosing RangeBean instance.
     */
    public static class Ranges {

        private String Id;
        private String Mode;
        /**
         * Bounds are kept as strings, so any numeric comparison needs a parse first, and a null or
         * non-numeric string must be handled at that point.
         */
        private String Max_Value;
        private String Min_Value;
        private String Max_WarnValue;
        private String Min_WarnValue;
        private String Max_NormalValue;
        private String Min_NormalValue;
        /**
         * The Second_ group repeats the six unprefixed bounds one to one, and the Third_ group
         * below does the same.
         */
        private String Second_Max_Value;
        private String Second_Min_Value;
        private String Second_Max_WarnValue;
        private String Second_Min_WarnValue;
        private String Second_Max_NormalValue;
        private String Second_Min_NormalValue;
        private String Third_Max_Value;
        private String Third_Min_Value;
        private String Third_Max_WarnValue;
        private String Third_Min_WarnValue;
        private String Third_Max_NormalValue;
        private String Third_Min_NormalValue;

        public void setId(String Id) {
            this.Id = Id;
        }

        /**
         * Returns null when no id was set; unlike getId in RemarkBean, it does not swap null for
         * an empty string.
         */
        public String getId() {
            return Id;
        }


        /**
         * The accessor pairs only copy the string in or out; nothing makes a Min lie below its Max
         * or a warn bound lie inside a value bound, so callers must not assume that order.
         */
        public void setMax_Value(String Max_Value) {
            this.Max_Value = Max_Value;
        }

        public String getMax_Value() {
            return Max_Value;
        }

        public void setMin_Value(String Min_Value) {
            this.Min_Value = Min_Value;
        }

        public String getMin_Value() {
            return Min_Value;
        }

        public void setMax_WarnValue(String Max_WarnValue) {
            this.Max_WarnValue = Max_WarnValue;
        }

        public String getMax_WarnValue() {
            return Max_WarnValue;
        }

        public void setMin_WarnValue(String Min_WarnValue) {
            this.Min_WarnValue = Min_WarnValue;
        }

        public String getMin_WarnValue() {
            return Min_WarnValue;
        }

        public void setMax_NormalValue(String Max_NormalValue) {
            this.Max_NormalValue = Max_NormalValue;
        }

        public String getMax_NormalValue() {
            return Max_NormalValue;
        }

        public void setMin_NormalValue(String Min_NormalValue) {
            this.Min_NormalValue = Min_NormalValue;
        }

        public String getMin_NormalValue() {
            return Min_NormalValue;
        }

        public void setSecond_Max_Value(String Second_Max_Value) {
            this.Second_Max_Value = Second_Max_Value;
        }

        public String getSecond_Max_Value() {
            return Second_Max_Value;
        }

        public void setSecond_Min_Value(String Second_Min_Value) {
            this.Second_Min_Value = Second_Min_Value;
        }

        public String getSecond_Min_Value() {
            return Second_Min_Value;
        }

        public void setSecond_Max_WarnValue(String Second_Max_WarnValue) {
            this.Second_Max_WarnValue = Second_Max_WarnValue;
        }

        public String getSecond_Max_WarnValue() {
            return Second_Max_WarnValue;
        }

        public void setSecond_Min_WarnValue(String Second_Min_WarnValue) {
            this.Second_Min_WarnValue = Second_Min_WarnValue;
        }

        public String getSecond_Min_WarnValue() {
            return Second_Min_WarnValue;
        }

        public void setSecond_Max_NormalValue(String Second_Max_NormalValue) {
            this.Second_Max_NormalValue = Second_Max_NormalValue;
        }

        public String getSecond_Max_NormalValue() {
            return Second_Max_NormalValue;
        }

        public void setSecond_Min_NormalValue(String Second_Min_NormalValue) {
            this.Second_Min_NormalValue = Second_Min_NormalValue;
        }

        public String getSecond_Min_NormalValue() {
            return Second_Min_NormalValue;
        }

        public void setThird_Max_Value(String Third_Max_Value) {
            this.Third_Max_Value = Third_Max_Value;
        }

        public String getThird_Max_Value() {
            return Third_Max_Value;
        }

        public void setThird_Min_Value(String Third_Min_Value) {
            this.Third_Min_Value = Third_Min_Value;
        }

        public String getThird_Min_Value() {
            return Third_Min_Value;
        }

        public void setThird_Max_WarnValue(String Third_Max_WarnValue) {
            this.Third_Max_WarnValue = Third_Max_WarnValue;
        }

        public String getThird_Max_WarnValue() {
            return Third_Max_WarnValue;
        }

        public void setThird_Min_WarnValue(String Third_Min_WarnValue) {
            this.Third_Min_WarnValue = Third_Min_WarnValue;
        }

        public String getThird_Min_WarnValue() {
            return Third_Min_WarnValue;
        }

        public void setThird_Max_NormalValue(String Third_Max_NormalValue) {
            this.Third_Max_NormalValue = Third_Max_NormalValue;
        }

        public String getThird_Max_NormalValue() {
            return Third_Max_NormalValue;
        }

        public void setThird_Min_NormalValue(String Third_Min_NormalValue) {
            this.Third_Min_NormalValue = Third_Min_NormalValue;
        }

        public String getThird_Min_NormalValue() {
            return Third_Min_NormalValue;
        }

        /**
         * Mode's accessors come last though the field is declared second; method order has no
         * effect on behaviour.
         */
        public void setMode(String Mode) {
            this.Mode = Mode;
        }

        public String getMode() {
            return Mode;
        }

    }
}
