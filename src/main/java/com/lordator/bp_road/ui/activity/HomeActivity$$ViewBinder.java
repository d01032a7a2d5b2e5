/*
 * Binds HomeActivity's four tab radio buttons, the radio group and the add-patient image to its
 * fields, and routes debounced clicks on that image to onViewClicked. unbind reverses every
 * binding and drops the listener.
 */
package com.lordator.bp_road.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class HomeActivity$$ViewBinder<T extends com.lordator.bp_road.ui.activity.HomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind call returns a new unbinder that holds the target until its unbind clears it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.lordator.bp_road.ui.activity.HomeActivity> implements Unbinder {
    protected T target;

    private View view2131296664;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rbHome = finder.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
      target.rbPatient = finder.findRequiredViewAsType(source, R.id.rb_patient, "field 'rbPatient'", RadioButton.class);
      target.rbAnalyzedata = finder.findRequiredViewAsType(source, R.id.rb_analyzedata, "field 'rbAnalyzedata'", RadioButton.class);
      target.rbSeeting = finder.findRequiredViewAsType(source, R.id.rb_seeting, "field 'rbSeeting'", RadioButton.class);
      target.homeGroup = finder.findRequiredViewAsType(source, R.id.home_group, "field 'homeGroup'", RadioGroup.class);
      // The image view is kept in its own field so that unbind can remove the click listener from
      // that same view after the activity's field is set to null.
      View view = finder.findRequiredView(source, R.id.iv_add_patient, "field 'ivAddPatient' and method 'onViewClicked'");
      target.ivAddPatient = (ImageView) finder.castView(view, R.id.iv_add_patient, "field 'ivAddPatient'");
      view2131296664 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here because the first call sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rbHome = null;
      target.rbPatient = null;
      target.rbAnalyzedata = null;
      target.rbSeeting = null;
      target.homeGroup = null;
      target.ivAddPatient = null;

      view2131296664.setOnClickListener(null);
      view2131296664 = null;

      this.target = null;
    }
  }
}
