/*
 * Binds the views of an AddPatientActivity layout to the activity's fields, then clears them
 * again. bind hands the work to an InnerUnbinder whose constructor looks up each view in source by
 * id through the Finder, casts it to the given class and assigns it to the matching target field.
 * unbind later sets those same fields to null and drops its target reference. Each InnerUnbinder
 * can unbind only once, so bind must come before unbind and unbind must not be repeated.
 */
package com.lordator.bp_road.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.lordator.bp_road.ui.widget.HeadView;

public class AddPatientActivity$$ViewBinder<T extends AddPatientActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups run in the InnerUnbinder constructor, so the fields are filled by the time
        // bind returns.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the bound activity until unbind; a null target marks the bindings as already cleared.
     */
    protected static class InnerUnbinder<T extends AddPatientActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // The string argument names the field for the lookup's error message. This id is
            // passed as a numeric literal rather than an R constant, but it must still match a
            // view in the layout.
            target.mHeadView = finder.findRequiredViewAsType(source, 2131296890, "field 'mHeadView'", HeadView.class);
            target.llSex = finder.findRequiredViewAsType(source, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
            // The lookup casts to EditText, so the view under this id must be an EditText whatever
            // the field's prefix suggests.
            target.tvName = finder.findRequiredViewAsType(source, 2131297292, "field 'tvName'", EditText.class);
            target.tvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
            target.etCardid = finder.findRequiredViewAsType(source, R.id.et_cardid, "field 'etCardid'", EditText.class);
            target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
            target.tvZu = finder.findRequiredViewAsType(source, R.id.tv_zu, "field 'tvZu'", TextView.class);
            target.llZu = finder.findRequiredViewAsType(source, R.id.ll_zu, "field 'llZu'", LinearLayout.class);
            target.llAddPatient = finder.findRequiredViewAsType(source, R.id.ll_add_patient, "field 'llAddPatient'", LinearLayout.class);
            target.mLoadView = finder.findRequiredViewAsType(source, R.id.mLoadView, "field 'mLoadView'", LinearLayout.class);
            target.svContent = finder.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
            target.btnSave = finder.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
            target.emptyView = finder.findRequiredViewAsType(source, R.id.view_empty, "field 'emptyView'", EmptyDataView.class);
            target.llContent = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
            target.errorView = finder.findRequiredViewAsType(source, R.id.view_error, "field 'errorView'", ErrorView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind on the same unbinder fails here instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mHeadView = null;
            target.llSex = null;
            target.tvName = null;
            target.tvSex = null;
            target.etCardid = null;
            target.etPhone = null;
            target.tvZu = null;
            target.llZu = null;
            target.llAddPatient = null;
            target.mLoadView = null;
            target.svContent = null;
            target.btnSave = null;
            target.emptyView = null;
            target.llContent = null;
            target.errorView = null;

            // Clearing the reference makes the check above fire on any later call and stops the
            // activity from being held.
            this.target = null;
        }
    }
}
