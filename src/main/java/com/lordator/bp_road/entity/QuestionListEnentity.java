/*
 * Declares a class with no members, so its instances carry no data.
 */
package com.lordator.bp_road.entity;

public class QuestionListEnentity {
}
