/*
 * Binds the follow-up picture screen's views to its fields and hooks the ll_scfl row to its click
 * method. bind creates an InnerUnbinder, and its constructor does all the work. It looks up each
 * view in source, stores it in the target's field, and attaches a debounced listener that calls
 * target.onViewClicked(). unbind undoes this in reverse: it nulls every field, detaches the
 * listener and drops the target. It can run only once per bind.
 */
package com.lordator.bp_road.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.HeadView;

public class AddFollowUpVisitPictureActivity2$$ViewBinder<T extends AddFollowUpVisitPictureActivity2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target only until unbind, so the null check there can tell whether the bindings are
   * already cleared.
   */
  protected static class InnerUnbinder<T extends AddFollowUpVisitPictureActivity2> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.llScfl because unbind must still reach the view to remove its
     * listener after that field is nulled.
     */
    private View llScflView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.mHeadView = finder.findRequiredViewAsType(source, R.id.mHeadView, "field 'mHeadView'", HeadView.class);
      target.mPhotoRecycler = finder.findRequiredViewAsType(source, R.id.mPhotoRecycler, "field 'mPhotoRecycler'", RecyclerView.class);
      target.etMs = finder.findRequiredViewAsType(source, R.id.et_ms, "field 'etMs'", EditText.class);
      target.tvTishi = finder.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tvTishi'", TextView.class);
      target.tvTitleshow = finder.findRequiredViewAsType(source, R.id.tv_titleshow, "field 'tvTitleshow'", TextView.class);
      // The lookup message names both the field and the click method, so a missing ll_scfl view
      // reports both bindings in one error.
      view = finder.findRequiredView(source, R.id.ll_scfl, "field 'llScfl' and method 'onViewClicked'");
      target.llScfl = (LinearLayout) finder.castView(view, R.id.ll_scfl, "field 'llScfl'");
      llScflView = view;
      // The anonymous listener captures target, which is why the constructor parameter is final.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call fails at once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mHeadView = null;
      target.mPhotoRecycler = null;
      target.etMs = null;
      target.tvTishi = null;
      target.tvTitleshow = null;
      target.llScfl = null;

      // Removing the listener drops the view's reference to the anonymous class and through it to
      // the activity.
      llScflView.setOnClickListener(null);
      llScflView = null;

      this.target = null;
    }
  }
}
