/*
 * Binds the views of a FieldListItemFragment. bind creates an InnerUnbinder whose constructor
 * looks up rvContent and chPhotoWidget in the source and assigns them to the target's fields, and
 * unbind sets those fields back to null. Both lookups are required, so a missing view or a view of
 * the wrong type fails during binding.
 */
package com.lordator.bp_road.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.chen.parsecolumnlibrary.widget.ChPhotoView;
import com.lordator.bp_road.R;

public class FieldListItemFragment$$ViewBinder<T extends FieldListItemFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FieldListItemFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rvContent = finder.findRequiredViewAsType(source, R.id.rvContent, "field 'rvContent'", RecyclerView.class);
      target.chPhotoWidget = finder.findRequiredViewAsType(source, R.id.chPhotoWidget, "field 'chPhotoWidget'", ChPhotoView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be cleared only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvContent = null;
      target.chPhotoWidget = null;

      this.target = null;
    }
  }
}
