/*
 * Connects each view field of PatientDetailsActivity to its view in the layout and sends clicks on
 * four of those views to the activity's onClick method. bind creates an InnerUnbinder, and its
 * constructor does every lookup and attaches every listener at once. unbind later reverses both.
 * unbind is meant to run once after construction: a second call finds target null and throws.
 */
package com.lordator.bp_road.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.HeadView;

public class PatientDetailsActivity$$ViewBinder<T extends PatientDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The source is the view root searched by the Finder. All the work happens in the constructor,
    // so the returned object can be unbound straight away.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PatientDetailsActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these four fields holds a view that was given a click listener. They are kept apart
     * from the target's fields so unbind can still reach the views after those fields are cleared.
     */
    private View rlAddClickView;

    private View ivEditClickView;

    private View editPatientClickView;

    private View tvRequireRandomClickView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each view that needs both a field and a click listener: it is looked up once as
      // a plain View, then cast for the field and given the listener.
      View view;
      target.tvVisitNameButtom = finder.findRequiredViewAsType(source, R.id.tv_visitNameButtom, "field 'tvVisitNameButtom'", TextView.class);
      target.mHeadView = finder.findRequiredViewAsType(source, R.id.mHeadView, "field 'mHeadView'", HeadView.class);
      target.mFollowUpVisit = finder.findRequiredViewAsType(source, R.id.mFollowUpVisit, "field 'mFollowUpVisit'", RecyclerView.class);
      target.tvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
      target.tvAge = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.tvNexttime = finder.findRequiredViewAsType(source, R.id.tv_nexttime, "field 'tvNexttime'", TextView.class);
      // The description names both the field and the method, so the error for a missing required
      // view says what needed it.
      view = finder.findRequiredView(source, R.id.rl_add, "field 'rlAdd' and method 'onClick'");
      target.rlAdd = finder.castView(view, R.id.rl_add, "field 'rlAdd'");
      rlAddClickView = view;
      // DebouncingOnClickListener drops a click that arrives while a previous one is still
      // pending, so a quick double tap reaches onClick once. All four listeners call the same
      // target method, which tells them apart by view id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_edit, "field 'ivEdit' and method 'onClick'");
      target.ivEdit = finder.castView(view, R.id.iv_edit, "field 'ivEdit'");
      ivEditClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.edit_patient, "field 'editPatient' and method 'onClick'");
      target.editPatient = finder.castView(view, R.id.edit_patient, "field 'editPatient'");
      editPatientClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.activityPatientDetails = finder.findRequiredViewAsType(source, R.id.activity_patient_details, "field 'activityPatientDetails'", LinearLayout.class);
      target.mLoadView = finder.findRequiredViewAsType(source, R.id.mLoadView, "field 'mLoadView'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_require_random, "field 'tvRandom' and method 'onClick'");
      target.tvRandom = finder.castView(view, R.id.tv_require_random, "field 'tvRandom'");
      tvRequireRandomClickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvVisitNameButtom = null;
      target.mHeadView = null;
      target.mFollowUpVisit = null;
      target.tvSex = null;
      target.tvAge = null;
      target.tvPhone = null;
      target.tvNexttime = null;
      target.rlAdd = null;
      target.ivEdit = null;
      target.editPatient = null;
      target.activityPatientDetails = null;
      target.mLoadView = null;
      target.tvRandom = null;

      // Each listener holds the target, so removing it from the view breaks the link from the view
      // back to the activity.
      rlAddClickView.setOnClickListener(null);
      rlAddClickView = null;

      ivEditClickView.setOnClickListener(null);
      ivEditClickView = null;

      editPatientClickView.setOnClickListener(null);
      editPatientClickView = null;

      tvRequireRandomClickView.setOnClickListener(null);
      tvRequireRandomClickView = null;


      // Clearing target last marks this unbinder as used, which the check at the top of unbind
      // relies on.
      this.target = null;
    }
  }
}
