// Stand-in for Android-PickerView's IPickerViewData (library not served): an entry that gives the
// text an OptionsPickerView shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
