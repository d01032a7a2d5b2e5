/*
 * Connects a DataBasicHolder's four view fields to views found by resource ID in the given source,
 * and clears them again on unbind. bind hands the work to InnerUnbinder, whose constructor does
 * the lookups; its unbind nulls the same fields and drops its hold on the holder, so a second
 * unbind throws.
 */
package com.lordator.bp_road.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class DataBasicAdapter$DataBasicHolder$$ViewBinder<T extends DataBasicAdapter.DataBasicHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DataBasicAdapter.DataBasicHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The required lookup throws if iv_icon is absent or not an ImageView; the quoted field name
      // labels that error.
      target.ivIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.ivBack = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
      target.mRoot = finder.findRequiredViewAsType(source, R.id.mRoot, "field 'mRoot'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivIcon = null;
      target.tvTitle = null;
      target.ivBack = null;
      target.mRoot = null;

      this.target = null;
    }
  }
}
