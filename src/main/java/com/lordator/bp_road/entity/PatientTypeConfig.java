package com.lordator.bp_road.entity;

/**
 * A patient type of the stored config.
 */
public class PatientTypeConfig {

    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
