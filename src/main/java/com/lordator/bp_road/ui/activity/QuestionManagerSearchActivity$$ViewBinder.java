/*
 * Binds the search screen's views and its cancel click to a QuestionManagerSearchActivity, and can
 * later undo that binding. bind hands the work to an InnerUnbinder, whose constructor looks up
 * each view through the Finder, stores it in the activity's fields and routes clicks on the cancel
 * text to target.onClick. unbind is meant to run once after bind: it nulls those fields, detaches
 * the click listener and drops the target, and a second call throws.
 */
package com.lordator.bp_road.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.liaoinstan.springview.widget.SpringView;

public class QuestionManagerSearchActivity$$ViewBinder<T extends com.lordator.bp_road.ui.activity.QuestionManagerSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** The unbinder for this activity class. */
  protected static class InnerUnbinder<T extends com.lordator.bp_road.ui.activity.QuestionManagerSearchActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.textCacanl so unbind can still reach the view to detach its listener
     * after that field has been nulled.
     */
    private View textCacanlView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.etExpress = finder.findRequiredViewAsType(source, R.id.et_express, "field 'etExpress'", EditText.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      // One lookup serves both the field and the click binding, so the description names both for
      // the error text.
      View view = finder.findRequiredView(source, R.id.text_cacanl, "field 'textCacanl' and method 'onClick'");
      target.textCacanl = (TextView) finder.castView(view, R.id.text_cacanl, "field 'textCacanl'");
      textCacanlView = view;
      // DebouncingOnClickListener only forwards a click to doClick when another click is not
      // already being handled, so rapid taps call target.onClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick();
        }
      });
      target.springview = finder.findRequiredViewAsType(source, R.id.springview, "field 'springview'", SpringView.class);
      target.viewEmpty = finder.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", EmptyDataView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call fails loudly instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etExpress = null;
      target.mRecyclerView = null;
      target.textCacanl = null;
      target.springview = null;
      target.viewEmpty = null;

      // Removing the listener drops the anonymous class's reference to the activity as well as the
      // click route.
      textCacanlView.setOnClickListener(null);
      textCacanlView = null;

      this.target = null;
    }
  }
}
