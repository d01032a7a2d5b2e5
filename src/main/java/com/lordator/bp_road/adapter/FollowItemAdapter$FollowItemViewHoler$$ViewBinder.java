/*
 * Binds a FollowItemViewHoler's six TextView fields to views found by resource ID in the source,
 * and undoes that on unbind. bind builds an InnerUnbinder that does every lookup in its
 * constructor and keeps the holder; unbind nulls the six fields and the held reference.
 */
package com.lordator.bp_road.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class FollowItemAdapter$FollowItemViewHoler$$ViewBinder<T extends FollowItemAdapter.FollowItemViewHoler> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FollowItemAdapter.FollowItemViewHoler> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The required lookup throws if tv_name is missing or isn't a TextView, naming the field in
      // the error.
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
      target.tvGroup = finder.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
      target.tvZhouqi = finder.findRequiredViewAsType(source, R.id.tv_zhouqi, "field 'tvZhouqi'", TextView.class);
      target.tvDay = finder.findRequiredViewAsType(source, R.id.tv_day, "field 'tvDay'", TextView.class);
      target.tv_visit_next = finder.findRequiredViewAsType(source, R.id.tv_visit_next, "field 'tv_visit_next'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // After one unbind target is null, so a repeat call fails here instead of clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvName = null;
      target.tvNumber = null;
      target.tvGroup = null;
      target.tvZhouqi = null;
      target.tvDay = null;
      target.tv_visit_next = null;

      this.target = null;
    }
  }
}
