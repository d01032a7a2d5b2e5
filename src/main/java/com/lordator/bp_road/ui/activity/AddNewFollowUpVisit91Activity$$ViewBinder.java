/*
 * Binds the header and list views of the activity into its fields and sets them back to null on
 * unbind.
 */
package com.lordator.bp_road.ui.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.HeadView;

public class AddNewFollowUpVisit91Activity$$ViewBinder<T extends AddNewFollowUpVisit91Activity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends AddNewFollowUpVisit91Activity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails at once if the view is missing or is not of the requested type, so these
      // ids must exist in the activity's layout.
      target.mHeadView = finder.findRequiredViewAsType(source, R.id.mHeadView, "field 'mHeadView'", HeadView.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first clears the stored target at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mHeadView = null;
      target.mRecyclerView = null;

      this.target = null;
    }
  }
}
