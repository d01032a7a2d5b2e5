/*
 * Wires FollowDetailsActivity's annotated view fields and its close and add click handlers to
 * views found in a layout source, and later undoes that wiring. bind hands all the work to
 * InnerUnbinder, whose constructor does every lookup and attaches both listeners at once. The
 * returned Unbinder may have unbind called only once; after that the activity's fields are null
 * and the two buttons no longer forward clicks.
 */
package com.lordator.bp_road.ui.activity;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FollowDetailsActivity$$ViewBinder<T extends FollowDetailsActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the two clickable views so that unbind can detach exactly the listeners
   * the constructor attached.
   */
  protected static class InnerUnbinder<T extends FollowDetailsActivity> implements Unbinder {
    private View view2131296667;
    private View view2131296670;
    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, and the description string names the member in the exception
      // raised when the view is missing or has the wrong type, so a layout lacking one of these
      // ids fails here rather than later through a null field.
      target.mPatientIocn = finder.findRequiredViewAsType(source, R.id.mPatientIocn, "field 'mPatientIocn'", CircleImageView.class);
      target.tvPatientname = finder.findRequiredViewAsType(source, R.id.tv_patientname, "field 'tvPatientname'", TextView.class);
      target.tvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
      target.tvAge = finder.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, me.nereo.multi_image_selector.R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
      target.collapseToolbar = finder.findRequiredViewAsType(source, R.id.collapse_toolbar, "field 'collapseToolbar'", CollapsingToolbarLayout.class);
      target.viewpager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
      target.rlPatientManageUserinfo = finder.findRequiredViewAsType(source, R.id.rl_patient_manage_userinfo, "field 'rlPatientManageUserinfo'", RelativeLayout.class);
      view2131296667 = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
      // Both buttons call the same target.onClick, which tells them apart by view id. The
      // debouncing listener filters out rapid repeat clicks.
      view2131296667.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view2131296670 = finder.findRequiredView(source, R.id.btn_add, "method 'onClick'");
      view2131296670.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each bind must be paired with
      // exactly one unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mPatientIocn = null;
      target.tvPatientname = null;
      target.tvSex = null;
      target.tvAge = null;
      target.tvPhone = null;
      target.tvTitle = null;
      target.tabs = null;
      target.collapseToolbar = null;
      target.viewpager = null;
      target.rlPatientManageUserinfo = null;

      // Listeners are removed before the view references are dropped, because the anonymous
      // listeners hold the target and the views could otherwise keep the activity reachable.
      view2131296667.setOnClickListener(null);
      view2131296667 = null;
      view2131296670.setOnClickListener(null);
      view2131296670 = null;

      this.target = null;
    }
  }
}
