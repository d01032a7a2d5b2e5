/*
 * Sends patient create and update requests through EditPatientModeImpl and relays the outcome to
 * an add view or an edit view. One mode object serves both flows, and the presenter receives all
 * four mode callbacks. Every public method first requires its view with Objects.requireNonNull, so
 * a missing setter call fails with a NullPointerException before any request is sent. The
 * deprecated and current overloads differ only in whether the group id is forwarded. Each flow
 * calls start, then success or fail, then finish on its own view.
 */
package com.lordator.bp_road.mvp.presenter.Impl;

import com.lordator.bp_road.mvp.mode.EditPatientMode;
import com.lordator.bp_road.mvp.mode.Impl.EditPatientModeImpl;
import com.lordator.bp_road.mvp.presenter.EditPatientPresenter;
import com.lordator.bp_road.mvp.view.AddPatientView;
import com.lordator.bp_road.mvp.view.EditPatientView;

import java.util.Objects;

public class EditPatientPresenterImpl implements EditPatientPresenter,
        EditPatientMode.AddPatientListener, EditPatientMode.EditPatientListener {

    /**
     * Must be set through setAddPatientView before either addPatient overload is called. The add
     * callbacks read it without checking it again.
     */
    private AddPatientView addPatientView = null;
    private EditPatientView editPatientView = null;
    /**
     * Despite its name, this object also handles edit requests.
     */
    private EditPatientModeImpl addPatientMode = null;

    public EditPatientPresenterImpl() {

        addPatientMode = new EditPatientModeImpl();
    }

    public void setAddPatientView(AddPatientView addPatientView) {
        this.addPatientView = addPatientView;
    }

    public void setEditPatientView(EditPatientView editPatientView) {
        this.editPatientView = editPatientView;
    }

    @Deprecated
    @Override
    public void addPatient(String doctorid, String patientName, String sex, String idcard, String phone) {
        // Fails fast with a clear message instead of throwing a later NullPointerException inside
        // a callback.
        Objects.requireNonNull(addPatientView, "addPatientView is null");
        addPatientView.onAddPatientStart();
        addPatientMode.AddPatient(doctorid, patientName, sex, idcard, phone, this);
    }

    @Override
    public void addPatient(String doctorid, String patientName, String sex, String idcard, String phone, String groupid) {
        Objects.requireNonNull(addPatientView, "addPatientView is null");
        addPatientView.onAddPatientStart();
        addPatientMode.AddPatient(doctorid, patientName, sex, idcard, phone,groupid, this);
    }

    @Deprecated
    @Override
    public void editPatient(String doctorid, String PatientID, String mobile, String realName, String ID_Card, String gender) {
        Objects.requireNonNull(editPatientView, "editPatientView is null");
        editPatientView.onEditPatientStart();
        addPatientMode.EditPatient(doctorid, PatientID, mobile, realName, ID_Card, gender, this);
    }

    @Override
    public void editPatient(String doctorid, String PatientID, String mobile, String realName, String ID_Card, String gender, String groupid) {
        Objects.requireNonNull(editPatientView, "editPatientView is null");
        editPatientView.onEditPatientStart();
        addPatientMode.EditPatient(doctorid, PatientID, mobile, realName, ID_Card, gender,groupid, this);
    }

    /**
     * Gets the new patient's id from the mode and passes it on before the finish hook.
     */
    @Override
    public void onSucess(String patientID) {
        addPatientView.onAddPatientSuceess(patientID);
        addPatientView.onAddPatientFinish();
    }

    @Override
    public void onFail(String msg) {
        addPatientView.onAddPatientFali(msg);
        addPatientView.onAddPatientFinish();
    }

    /**
     * Edit success carries no data; the view is only told that it succeeded, then finished.
     */
    @Override
    public void onEditSucess() {
        editPatientView.onEditPatientSuceess();
        editPatientView.onEditPatientFinish();
    }

    @Override
    public void onEditFail(String msg) {
        editPatientView.onEditPatientFali(msg);
        editPatientView.onEditPatientFinish();
    }
}
