/*
 * Callbacks for adding a patient: start, then success or failure, each with a message, then
 * finish.
 */
package com.lordator.bp_road.mvp.view;

public interface AddPatientView {

    void onAddPatientStart();

    void onAddPatientSuceess(String msg);

    void onAddPatientFali(String msg);

    void onAddPatientFinish();
}
