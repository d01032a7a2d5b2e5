/*
 * Holds a list of menu id strings; the getter returns the stored list itself, null when never set.
 */
package com.lordator.bp_road.entity;

import java.util.List;

public class PatientVisitModuleBean {

    private List<String> ShowMenuIdsList;

    public List<String> getShowMenuIdsList() {
        return ShowMenuIdsList;
    }

    public void setShowMenuIdsList(List<String> ShowMenuIdsList) {
        this.ShowMenuIdsList = ShowMenuIdsList;
    }
}
