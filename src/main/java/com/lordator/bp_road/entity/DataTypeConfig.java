package com.lordator.bp_road.entity;

/**
 * A data type of the stored config.
 */
public class DataTypeConfig {

    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
