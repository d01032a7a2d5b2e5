package com.lordator.bp_road.entity;

import java.util.List;

/**
 * The pictures saved for one menu of a follow-up visit.
 */
public class EditVisit {

    private String MenuId;
    private List<String> Pictures;

    public String getMenuId() {
        return MenuId;
    }

    public List<String> getPictures() {
        return Pictures;
    }
}
