/*
 * Wraps a list of per-hospital records. Each record holds String identifiers, a String Rate and
 * three int counts with plain accessors. The outer class holds only the list reference, so
 * getHospitalVisitInfo returns null until a list is set, and otherwise returns the very list
 * stored, not a copy.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class HosListEntity {

    /**
     * The field and the nested type share the name HospitalVisitInfo. Java keeps them apart
     * because one is a field and the other a type.
     */
    private List<HospitalVisitInfo> HospitalVisitInfo;

    public List<HospitalVisitInfo> getHospitalVisitInfo() {
        return HospitalVisitInfo;
    }

    public void setHospitalVisitInfo(List<HospitalVisitInfo> hospitalVisitInfo) {
        HospitalVisitInfo = hospitalVisitInfo;
    }

    public static class HospitalVisitInfo {

        private String hosId;
        private String Hos_Number;
        private String Hos_Full_Name;
        /**
         * Held as a String and not derived from the int counts below; it is whatever was set.
         */
        private String Rate;

        private int 入组人数;
        private int 入组访视数;
        private int 已完成监查访视数;

        public int get入组人数() {
            return 入组人数;
        }

        public void set入组人数(int 入组人数) {
            this.入组人数 = 入组人数;
        }

        public int get入组访视数() {
            return 入组访视数;
        }

        public void set入组访视数(int 入组访视数) {
            this.入组访视数 = 入组访视数;
        }

        public int get已完成监查访视数() {
            return 已完成监查访视数;
        }

        public void set已完成监查访视数(int 已完成监查访视数) {
            this.已完成监查访视数 = 已完成监查访视数;
        }

        public String getHosId() {
            return hosId;
        }

        public void setHosId(String hosId) {
            this.hosId = hosId;
        }

        public String getHos_Full_Name() {
            return Hos_Full_Name;
        }

        public void setHos_Full_Name(String hos_Full_Name) {
            Hos_Full_Name = hos_Full_Name;
        }

        public String getHos_Number() {
            return Hos_Number;
        }

        public void setHos_Number(String hos_Number) {
            Hos_Number = hos_Number;
        }

        public String getRate() {
            return Rate;
        }

        public void setRate(String rate) {
            Rate = rate;
        }

    }
}
