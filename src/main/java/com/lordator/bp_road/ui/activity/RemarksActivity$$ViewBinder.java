/*
 * Binds the remarks screen's header, input, operate button and list to a RemarksActivity, and can
 * later undo that binding. bind hands the work to an InnerUnbinder, whose constructor looks up
 * each view through the Finder, stores it in the activity's fields and routes clicks on the
 * operate text to target.operate. unbind is meant to run once after bind: it nulls those fields,
 * detaches the click listener and drops the target, and a second call throws.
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
import com.lordator.bp_road.ui.widget.HeadView;

public class RemarksActivity$$ViewBinder<T extends com.lordator.bp_road.ui.activity.RemarksActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /** The unbinder for this activity class. */
  protected static class InnerUnbinder<T extends com.lordator.bp_road.ui.activity.RemarksActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.tvOperate so unbind can still reach the view to detach its listener
     * after that field has been nulled.
     */
    private View tvOperateView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.headView = finder.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
      target.etRemark = finder.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
      // One lookup serves both the field and the click binding, so the description names both for
      // the error text.
      View view = finder.findRequiredView(source, R.id.tv_opreate, "field 'tvOperate' and method 'operate'");
      target.tvOperate = (TextView) finder.castView(view, R.id.tv_opreate, "field 'tvOperate'");
      tvOperateView = view;
      // The debouncing listener only forwards a click to doClick when another click is not already
      // being handled, so a double tap does not toggle edit mode twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.operate();
        }
      });
      target.rvRemark = finder.findRequiredViewAsType(source, R.id.rv_remark, "field 'rvRemark'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call fails loudly instead of clearing
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.headView = null;
      target.etRemark = null;
      target.tvOperate = null;
      target.rvRemark = null;

      // Removing the listener also drops the anonymous class's reference to the activity.
      tvOperateView.setOnClickListener(null);
      tvOperateView = null;

      this.target = null;
    }
  }
}
