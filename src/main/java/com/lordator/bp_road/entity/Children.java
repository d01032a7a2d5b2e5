package com.lordator.bp_road.entity;

/**
 * An entry of the basic-data list: a name with its icon.
 */
public class Children {

    private String Name;
    private String IconUrl;

    public String getName() {
        return Name;
    }

    public String getIconUrl() {
        return IconUrl;
    }
}
