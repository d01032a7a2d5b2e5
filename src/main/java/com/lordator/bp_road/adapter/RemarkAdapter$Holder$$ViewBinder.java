/*
 * Binds the five view fields of a RemarkAdapter row holder to views found by id in the row, and
 * clears them again. bind hands the work to an InnerUnbinder, whose constructor does every lookup;
 * its unbind nulls the fields and its own target, so a second unbind throws.
 */
package com.lordator.bp_road.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class RemarkAdapter$Holder$$ViewBinder<T extends com.lordator.bp_road.adapter.RemarkAdapter.Holder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.lordator.bp_road.adapter.RemarkAdapter.Holder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A missing id or a view of another type makes the lookup fail, and the quoted field name
      // goes into that error.
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvRole = finder.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tvRole'", TextView.class);
      target.tvDate = finder.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
      target.tvRemark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
      target.imDelete = finder.findRequiredViewAsType(source, R.id.im_delete, "field 'imDelete'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target marks bindings that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvName = null;
      target.tvRole = null;
      target.tvDate = null;
      target.tvRemark = null;
      target.imDelete = null;

      // The target reference is dropped last, after every field is cleared, so this unbinder no
      // longer holds the row.
      this.target = null;
    }
  }
}
