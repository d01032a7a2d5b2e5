/*
 * Binds each view field of a history row holder to the view with the matching resource id in the
 * row, and later clears those fields again. bind hands the work to an InnerUnbinder, whose
 * constructor does every lookup on the source and assigns it to the target's fields. The returned
 * Unbinder's unbind sets the same fields to null. Each binding can be undone only once, because
 * unbind drops its target reference when it finishes.
 */
package com.lordator.bp_road.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class HistoryRecyclerAdapter$HistoryViewHoler$$ViewBinder<T extends HistoryRecyclerAdapter.HistoryViewHoler> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All view lookups run inside the InnerUnbinder constructor, so the target is fully bound
    // before this returns.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the holder it bound so that unbind knows which fields to clear; the holder is the only
   * state it owns.
   */
  protected static class InnerUnbinder<T extends HistoryRecyclerAdapter.HistoryViewHoler> implements Unbinder {
    protected T target;

    /**
     * Each lookup is a required one: it returns the view cast to the given class. The quoted text
     * names the field, for use in the error raised when the id is missing or the type does not
     * match.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {this.target = target;
      target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
      target.tvZyzdName = finder.findRequiredViewAsType(source, R.id.tv_zyzd_name, "field 'tvZyzdName'", TextView.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
      target.tvViewTop = finder.findRequiredViewAsType(source, R.id.tv_view_top, "field 'tvViewTop'", TextView.class);
      target.tvBottom = finder.findRequiredViewAsType(source, R.id.tv_bottom, "field 'tvBottom'", TextView.class);
      target.tvOperator = finder.findRequiredViewAsType(source, R.id.tv_operator, "field 'tvOperator'", TextView.class);
      target.tvRoleName = finder.findRequiredViewAsType(source, R.id.tv_roleName, "field 'tvRoleName'", TextView.class);
      target.tvZyzdValue = finder.findRequiredViewAsType(source, R.id.tv_zyzd_value, "field 'tvZyzdValue'", TextView.class);
      target.llNameGroup01 = finder.findRequiredViewAsType(source, R.id.ll_name_group01, "field 'llNameGroup01'", LinearLayout.class);
      target.tvZylxName = finder.findRequiredViewAsType(source, R.id.tv_zylx_name, "field 'tvZylxName'", TextView.class);
      target.tvZylxValue = finder.findRequiredViewAsType(source, R.id.tv_zylx_value, "field 'tvZylxValue'", TextView.class);
      target.llZylxGroup2 = finder.findRequiredViewAsType(source, R.id.ll_zylx_group2, "field 'llZylxGroup2'", LinearLayout.class);
      target.tvDescriptionName = finder.findRequiredViewAsType(source, R.id.tv_description_name, "field 'tvDescriptionName'", TextView.class);
      target.tvDescriptionValue = finder.findRequiredViewAsType(source, R.id.tv_description_value, "field 'tvDescriptionValue'", TextView.class);
      target.llZymsGroup3 = finder.findRequiredViewAsType(source, R.id.ll_zyms_group3, "field 'llZymsGroup3'", LinearLayout.class);
      target.tvSysTips = finder.findRequiredViewAsType(source, R.id.tv_sys_tips, "field 'tvSysTips'", TextView.class);
      target.llSysTips = finder.findRequiredViewAsType(source, R.id.ll_sys_tip, "field 'llSysTips'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind call finds target already null and fails here instead of silently clearing
      // an unbound holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvDate = null;
      target.tvZyzdName = null;
      target.tvTime = null;
      target.tvViewTop = null;
      target.tvBottom = null;
      target.tvOperator = null;
      target.tvRoleName = null;
      target.tvZyzdValue = null;
      target.llNameGroup01 = null;
      target.tvZylxName = null;
      target.tvZylxValue = null;
      target.llZylxGroup2 = null;
      target.tvDescriptionName = null;
      target.tvDescriptionValue = null;
      target.llZymsGroup3 = null;
      target.tvSysTips = null;
      target.llSysTips = null;

      // The reference is cleared only after every field is nulled, so the guard above triggers on
      // any later call.
      this.target = null;
    }
  }
}
