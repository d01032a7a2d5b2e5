/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.lordator.bp_road.entity;

public class DemoData {
}
