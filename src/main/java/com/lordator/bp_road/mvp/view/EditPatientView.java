/*
 * Callbacks for editing a patient: start, then success or a failure message, then finish.
 */
package com.lordator.bp_road.mvp.view;

public interface EditPatientView{

    void onEditPatientStart();

    void onEditPatientSuceess();

    void onEditPatientFali(String msg);

    void onEditPatientFinish();
}
