/*
 * Binds the five views of a ViewholderEdc. Each view is looked up in the source through the Finder
 * and assigned to the holder's field, and the returned Unbinder clears those same fields. bind
 * builds an InnerUnbinder whose constructor does every lookup, so all five fields are set before
 * bind returns. unbind nulls them and drops the holder reference, so the Unbinder can be used only
 * once.
 */
package com.lordator.bp_road.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class AddNewFollowUpVisitRecyclerAdapter91$ViewholderEdc$$ViewBinder<T extends com.lordator.bp_road.adapter.AddNewFollowUpVisitRecyclerAdapter91.ViewholderEdc>
    implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.lordator.bp_road.adapter.AddNewFollowUpVisitRecyclerAdapter91.ViewholderEdc> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, and the quoted description names the field in the error
      // ButterKnife raises when the id is missing or the view is of another type.
      target.ivShowImage = finder.findRequiredViewAsType(source, R.id.iv_show_image, "field 'ivShowImage'", ImageView.class);
      target.ivBt = finder.findRequiredViewAsType(source, R.id.iv_bt, "field 'ivBt'", ImageView.class);
      target.tvVisitName = finder.findRequiredViewAsType(source, R.id.tv_visitName, "field 'tvVisitName'", TextView.class);
      target.ivVisitGou = finder.findRequiredViewAsType(source, R.id.iv_visit_gou, "field 'ivVisitGou'", ImageView.class);
      target.llEditContent = finder.findRequiredViewAsType(source, R.id.ll_edit_content, "field 'llEditContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind clears target, so any later call reaches this throw instead of touching a
      // released holder.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivShowImage = null;
      target.ivBt = null;
      target.tvVisitName = null;
      target.ivVisitGou = null;
      target.llEditContent = null;

      this.target = null;
    }
  }
}
