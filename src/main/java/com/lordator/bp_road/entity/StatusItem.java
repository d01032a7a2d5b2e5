/*
 * Pairs a status name with an int id; toString returns the object as JSON produced by App's shared
 * serializer.
 */
package com.lordator.bp_road.entity;

import com.lordator.bp_road.App;

public class StatusItem {

    private String StatusName;
    /**
     * Defaults to 0 when never set.
     */
    private int StatuId;

    @Override
    public String toString() {
        return App.getmGson().toJson(this);
    }

    public String getStatusName() {
        return StatusName;
    }

    public void setStatusName(String StatusName) {
        this.StatusName = StatusName;
    }

    public int getStatuId() {
        return StatuId;
    }

    public void setStatuId(int StatuId) {
        this.StatuId = StatuId;
    }
}
