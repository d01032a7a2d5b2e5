/*
 * Binds the search screen's views into fields of PatientSearchActivity and sends taps on the
 * cancel text to its onClick, and later clears those bindings again. bind only creates an
 * InnerUnbinder, whose constructor does every lookup; the required lookups throw if an id is not
 * in the layout. unbind nulls the fields and detaches the click listener, and it throws if it is
 * called a second time.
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
import com.liaoinstan.springview.widget.SpringView;

public class PatientSearchActivity$$ViewBinder<T extends PatientSearchActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PatientSearchActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the cancel view on its own so that unbind can still remove its listener after
     * target.textCacanl has been set to null.
     */
    private View viewTextCacanl;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.etExpress = finder.findRequiredViewAsType(source, R.id.et_express, "field 'etExpress'", EditText.class);
      target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
      View view;
      view = finder.findRequiredView(source, R.id.text_cacanl, "field 'textCacanl' and method 'onClick'");
      target.textCacanl = finder.castView(view, R.id.text_cacanl, "field 'textCacanl'");
      viewTextCacanl = view;
      // ButterKnife's debouncing listener drops repeated taps that arrive in quick succession, so
      // a double tap calls finish only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
      target.springview = finder.findRequiredViewAsType(source, R.id.springview, "field 'springview'", SpringView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a second call fails here instead of
      // touching views that were already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etExpress = null;
      target.mRecyclerView = null;
      target.textCacanl = null;
      target.springview = null;

      viewTextCacanl.setOnClickListener(null);
      viewTextCacanl = null;

      this.target = null;
    }
  }
}
