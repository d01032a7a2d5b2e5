/*
 * Binds the five view fields of WebViewActivity to views found by id in the given source, and
 * clears them again. bind creates an InnerUnbinder, and its constructor does every lookup at once.
 * The returned Unbinder's unbind nulls those fields and its own target reference, so calling
 * unbind a second time throws IllegalStateException.
 */
package com.lordator.bp_road.ui.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.EmptyDataView;
import com.lordator.bp_road.ui.widget.HeadView;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WebViewActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup needs the id to be present and the view to have the given type; the quoted
      // field name labels the error raised when it is not.
      target.mHeadView = finder.findRequiredViewAsType(source, R.id.mHeadView, "field 'mHeadView'", HeadView.class);
      target.mWebView = finder.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
      target.activityWebView = finder.findRequiredViewAsType(source, R.id.activity_web_view, "field 'activityWebView'", LinearLayout.class);
      target.mLoadView = finder.findRequiredViewAsType(source, R.id.mLoadView, "field 'mLoadView'", LinearLayout.class);
      target.viewEmpty = finder.findRequiredViewAsType(source, R.id.view_empty, "field 'viewEmpty'", EmptyDataView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, because the last step of unbind clears it.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mHeadView = null;
      target.mWebView = null;
      target.activityWebView = null;
      target.mLoadView = null;
      target.viewEmpty = null;

      // Clearing the reference lets the activity be collected and marks these bindings as spent
      // for the check above.
      this.target = null;
    }
  }
}
