/*
 * Binds and releases the six TextView fields of a QueryManagerRecyclerAdapter.TestViewHoler for
 * ButterKnife. bind looks up each view by id in the source and assigns it to the holder. unbind
 * clears those fields and drops the holder, so a second unbind fails.
 */
package com.lordator.bp_road.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class QueryManagerRecyclerAdapter$TestViewHoler$$ViewBinder<T extends QueryManagerRecyclerAdapter.TestViewHoler> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned unbinder keeps the target, so its views can be cleared later.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends QueryManagerRecyclerAdapter.TestViewHoler> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

        // findRequiredViewAsType fails if an id is missing from the layout or its view is not a
        // TextView. The quoted field name is used in that error message.
        target.tvPatentName = finder.findRequiredViewAsType(source, R.id.tv_patent_name, "field 'tvPatentName'", TextView.class);
            target.tvPatientNumber = finder.findRequiredViewAsType(source, R.id.tv_patient_number, "field 'tvPatientNumber'", TextView.class);
            target.tvVisitName = finder.findRequiredViewAsType(source, R.id.tv_visit_name, "field 'tvVisitName'", TextView.class);
            target.tvZyzdValue = finder.findRequiredViewAsType(source, R.id.tv_zyzd_value, "field 'tvZyzdValue'", TextView.class);
            target.tvZylxValue = finder.findRequiredViewAsType(source, R.id.tv_zylx_value, "field 'tvZylxValue'", TextView.class);
            target.tvStatus = finder.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call reaches this line with target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.tvPatentName = null;
            target.tvPatientNumber = null;
            target.tvVisitName = null;
            target.tvZyzdValue = null;
            target.tvZylxValue = null;
            target.tvStatus = null;

      this.target = null;
    }
  }
}
