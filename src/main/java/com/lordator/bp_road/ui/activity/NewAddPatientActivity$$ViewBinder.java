/*
 * Looks up the patient form's views and stores them in the activity's fields, and routes taps on
 * the sex and group rows to the activity's onViewClicked. bind does all lookups at once by
 * building an InnerUnbinder. The unbinder keeps the target and the two clickable rows, so unbind
 * can clear the fields and detach those listeners. unbind works once: it clears the target, so a
 * second call throws.
 */
package com.lordator.bp_road.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.HeadView;

public class NewAddPatientActivity$$ViewBinder<T extends NewAddPatientActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NewAddPatientActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the ll_sex row so unbind can remove the click listener set on it.
     */
    private View view2131296845;

    /**
     * Holds the ll_zu row for the same listener removal in unbind.
     */
    private View view2131296870;

    /**
     * Each required lookup makes the finder fail when the id is missing or the view has another
     * type. The description string names the field in that failure.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mHeadView = finder.findRequiredViewAsType(source, R.id.head_view, "field 'mHeadView'", HeadView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
      target.etFiltrate = finder.findRequiredViewAsType(source, R.id.et_filtrate, "field 'etFiltrate'", EditText.class);
      target.tvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
      // The row is looked up once and used both as the field value and as the click source, so the
      // view saved for unbind is the same one that got the listener.
      View view = finder.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onViewClicked'");
      target.llSex = (LinearLayout) finder.castView(view, R.id.ll_sex, "field 'llSex'");
      view2131296845 = view;
      // DebouncingOnClickListener ignores taps that arrive before the previous one is handled, so
      // a quick double tap opens one picker, not two.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      target.etAge = finder.findRequiredViewAsType(source, R.id.et_age, "field 'etAge'", EditText.class);
      target.tvZu = finder.findRequiredViewAsType(source, R.id.tv_zu, "field 'tvZu'", TextView.class);
      // This row calls the same onViewClicked as the sex row, and the activity tells them apart by
      // view id.
      View zuView = finder.findRequiredView(source, R.id.ll_zu, "field 'llZu' and method 'onViewClicked'");
      target.llZu = (LinearLayout) finder.castView(zuView, R.id.ll_zu, "field 'llZu'");
      view2131296870 = zuView;
      zuView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onViewClicked(clicked);
        }
      });
      target.etIdcard = finder.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdcard'", EditText.class);
      target.etMobile = finder.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
      target.etCardid = finder.findRequiredViewAsType(source, R.id.et_cardid, "field 'etCardid'", EditText.class);
      target.etPhone = finder.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
      target.llAddPatient = finder.findRequiredViewAsType(source, R.id.ll_add_patient, "field 'llAddPatient'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already been used.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mHeadView = null;
      target.tvName = null;
      target.etFiltrate = null;
      target.tvSex = null;
      target.llSex = null;
      target.etAge = null;
      target.tvZu = null;
      target.llZu = null;
      target.etIdcard = null;
      target.etMobile = null;
      target.etCardid = null;
      target.etPhone = null;
      target.llAddPatient = null;

      // Removing the listeners drops the anonymous listeners, which hold the target activity, from
      // the views.
      view2131296845.setOnClickListener(null);
      view2131296845 = null;
      view2131296870.setOnClickListener(null);
      view2131296870 = null;

      this.target = null;
    }
  }
}
