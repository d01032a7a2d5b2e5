package com.lordator.bp_road.entity;

/**
 * One entry of a drop-down list: the text shown and the value sent.
 */
public class PubJsonEntity {

    private String Text;
    private String Value;

    public String getText() {
        return Text;
    }

    public String getValue() {
        return Value;
    }
}
