/*
 * Contract for a single-choice field: it shows or hides its child layout and an "other" entry,
 * fills child values, and reads back the chosen value, id, other text and linked ids.
 */
package com.chen.parsecolumnlibrary.interfaces;

import android.widget.LinearLayout;

import com.chen.parsecolumnlibrary.columnentity.ColumnValue;

import java.util.List;

/**
 * @Description: 单选UI
 */

public interface RadioUI {

    void showChild(int visibility);

    void showOther(boolean isVisible);

    void setOther(String values);

    void setChildValue(List<ColumnValue> values);

    LinearLayout getChildLinearLayout();

    String getRadioValue();

    String getRadioId();

    String getOther();

    boolean isOther();

    String getOtherValue();

    String getLinedIds();

}
