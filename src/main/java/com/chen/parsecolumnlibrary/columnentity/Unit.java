/*
 * Describes one measurement unit: its name and an integer flag marking the default unit, which is
 * 0 when not set.
 */
package com.chen.parsecolumnlibrary.columnentity;

public class Unit {
    private String UnitName;
    private int IsDefaultUnit;

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    public int getIsDefaultUnit() {
        return IsDefaultUnit;
    }

    public void setIsDefaultUnit(int isDefaultUnit) {
        IsDefaultUnit = isDefaultUnit;
    }
}
