/*
 * Attaches a DoubtWebHolder's five view fields to views found by resource ID in the given source,
 * and releases them on unbind. bind hands the work to InnerUnbinder: its constructor performs each
 * required lookup, and unbind sets those fields back to null and forgets the holder.
 */
package com.lordator.bp_road.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class DoubtWebRvAdapter$DoubtWebHolder$$ViewBinder<T extends DoubtWebRvAdapter.DoubtWebHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder(target, finder, source);
  }

  protected static class InnerUnbinder<T extends DoubtWebRvAdapter.DoubtWebHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws if its ID is absent from source or the view isn't of the
      // stated class, naming the field in the message.
      target.ivDoubtPicture = finder.findRequiredViewAsType(source, R.id.iv_doubt_picture, "field 'ivDoubtPicture'", ImageView.class);
      target.tvCause = finder.findRequiredViewAsType(source, R.id.tv_cause, "field 'tvCause'", TextView.class);
      target.tvBelong = finder.findRequiredViewAsType(source, R.id.tv_belong, "field 'tvBelong'", TextView.class);
      target.tvRemark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
      target.rlDoubtContent = finder.findRequiredViewAsType(source, R.id.rl_doubt_content, "field 'rlDoubtContent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call to unbind reaches this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivDoubtPicture = null;
      target.tvCause = null;
      target.tvBelong = null;
      target.tvRemark = null;
      target.rlDoubtContent = null;

      this.target = null;
    }
  }
}
