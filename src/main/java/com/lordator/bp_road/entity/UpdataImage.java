/*
 * Stores a type and a url string; both are private, with no accessors.
 */
package com.lordator.bp_road.entity;

public class UpdataImage {

    private String type;
    private String url;

}
