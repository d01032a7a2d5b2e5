/*
 * Binds PatientXcFragment's views and click handlers through ButterKnife's Finder. bind returns an
 * InnerUnbinder. Its constructor looks up each view by resource id in the source and stores it in
 * the fragment's package-private fields. It also attaches debounced click listeners that call the
 * fragment's onClick or onViewClicked. The unbinder keeps its own references to the five clickable
 * views so that unbind can detach their listeners after the fragment's fields are nulled. unbind
 * is one-shot: it clears every field and then drops the target.
 */
package com.lordator.bp_road.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.PagerSlidingTabStripCc;

public class PatientXcFragment$$ViewBinder<T extends PatientXcFragment>
    implements ViewBinder<T> {
  /**
   * All lookups and listener wiring happen inside the returned unbinder's constructor, so bindings
   * are live as soon as this returns and stay live until its unbind runs.
   */
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Owns the link to the target until unbind; a null target is the marker that bindings were
   * already released.
   */
  protected static class InnerUnbinder<T extends PatientXcFragment> implements Unbinder {
    protected T target;

    /**
     * Each of these five fields holds a view that got a click listener here, so unbind can remove
     * that listener. The ll_filter view has no field on the fragment and is reachable only through
     * one of them.
     */
    private View view2131296474;

    private View view2131296847;

    private View view2131296802;

    private View view2131296806;

    private View view2131296797;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // A required lookup fails with an error naming the described field when the id is absent or
      // the view has another type, so a layout change surfaces at bind time.
      target.pager = finder.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
      target.tabs = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStripCc.class);
      // A view that is both a field and a click target is looked up once and then cast, so the
      // instance stored on the fragment is the same one that receives the listener.
      view = finder.findRequiredView(source, R.id.et_patient_content, "field 'etPatientContent' and method 'onClick'");
      target.etPatientContent = finder.castView(view, R.id.et_patient_content, "field 'etPatientContent'");
      view2131296474 = view;
      // The debouncing listener collapses rapid repeated taps, so one gesture yields one onClick
      // on the fragment.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_status, "field 'llStatus' and method 'onViewClicked'");
      target.llStatus = finder.castView(view, R.id.ll_status, "field 'llStatus'");
      view2131296847 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is passed on because the fragment's onViewClicked tells the status,
          // group, hospital and filter bars apart by view id.
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ll_group, "field 'llGroup' and method 'onViewClicked'");
      target.llGroup = finder.castView(view, R.id.ll_group, "field 'llGroup'");
      view2131296802 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.llTop = finder.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
      target.tvStatuname = finder.findRequiredViewAsType(source, R.id.tv_statuname, "field 'tvStatuname'", TextView.class);
      target.ivStatuInd = finder.findRequiredViewAsType(source, R.id.iv_statu_ind, "field 'ivStatuInd'", ImageView.class);
      target.tvGroupname = finder.findRequiredViewAsType(source, R.id.tv_groupname, "field 'tvGroupname'", TextView.class);
      target.tvGroupind = finder.findRequiredViewAsType(source, R.id.tv_groupind, "field 'tvGroupind'", ImageView.class);
      target.imFilter = finder.findRequiredViewAsType(source, R.id.im_filter_icon, "field 'imFilter'", ImageView.class);
      target.tvFilter = finder.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
      view = finder.findRequiredView(source, R.id.ll_hospital, "field 'llHospital' and method 'onViewClicked'");
      target.llHospital = finder.castView(view, R.id.ll_hospital, "field 'llHospital'");
      view2131296806 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvHospital = finder.findRequiredViewAsType(source, R.id.tv_hospital, "field 'tvHospital'", TextView.class);
      target.ivHospital = finder.findRequiredViewAsType(source, R.id.iv_hospital, "field 'ivHospital'", ImageView.class);
      // The filter bar is bound only for clicks; the fragment keeps no field for it.
      view = finder.findRequiredView(source, R.id.ll_filter, "method 'onViewClicked'");
      view2131296797 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the end of the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.pager = null;
      target.tabs = null;
      target.etPatientContent = null;
      target.llStatus = null;
      target.llGroup = null;
      target.llTop = null;
      target.tvStatuname = null;
      target.ivStatuInd = null;
      target.tvGroupname = null;
      target.tvGroupind = null;
      target.imFilter = null;
      target.tvFilter = null;
      target.llHospital = null;
      target.tvHospital = null;
      target.ivHospital = null;

      // Listeners are removed before the references are dropped, so a lingering view cannot call
      // back into a fragment whose fields are already null.
      view2131296474.setOnClickListener(null);
      view2131296474 = null;
      view2131296847.setOnClickListener(null);
      view2131296847 = null;
      view2131296802.setOnClickListener(null);
      view2131296802 = null;
      view2131296806.setOnClickListener(null);
      view2131296806 = null;
      view2131296797.setOnClickListener(null);
      view2131296797 = null;

      this.target = null;
    }
  }
}
