/*
 * Binds the photo history screen's header, list and loading indicator into PhotoHistoryActivity,
 * and clears them again on unbind. Each lookup is required, so binding throws if an id is not in
 * the layout. Calling unbind a second time throws.
 */
package com.lordator.bp_road.ui.activity;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.HeadView;
import com.wang.avi.AVLoadingIndicatorView;

public class PhotoHistoryActivity$$ViewBinder<T extends PhotoHistoryActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PhotoHistoryActivity> implements Unbinder {
    protected T target;

    /**
     * Does all lookups at construction time, so the fields are ready as soon as ButterKnife.bind
     * returns.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.headView = finder.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
      target.recPhoto = finder.findRequiredViewAsType(source, R.id.rec_photo, "field 'recPhoto'", RecyclerView.class);
      target.rlLoading = finder.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so repeating the call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headView = null;
      target.recPhoto = null;
      target.rlLoading = null;

      this.target = null;
    }
  }
}
