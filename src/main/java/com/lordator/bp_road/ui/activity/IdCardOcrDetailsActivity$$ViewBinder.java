/*
 * Fills the view fields of an IdCardOcrDetailsActivity from a view source and later clears them.
 * bind creates an InnerUnbinder, and its constructor looks up each required view by id through the
 * Finder and assigns it as a HeadView, ImageView or TextView. unbind nulls the same ten fields.
 * The unbinder holds the target until unbind, which may run only once.
 */
package com.lordator.bp_road.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.HeadView;

public class IdCardOcrDetailsActivity$$ViewBinder<T extends com.lordator.bp_road.ui.activity.IdCardOcrDetailsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.lordator.bp_road.ui.activity.IdCardOcrDetailsActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted field name is the label the Finder uses when it reports a view that is missing
      // or has the wrong type; ivFront is looked up by R.id.iv_reverse, the same id its annotation
      // names.
      target.mHeadView = finder.findRequiredViewAsType(source, 2131296890, "field 'mHeadView'", HeadView.class);
      target.ivFront = finder.findRequiredViewAsType(source, R.id.iv_reverse, "field 'ivFront'", ImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, 2131297292, "field 'tvName'", TextView.class);
      target.tvSex = finder.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
      target.tvMin = finder.findRequiredViewAsType(source, R.id.tv_min, "field 'tvMin'", TextView.class);
      target.tvBirthday = finder.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
      target.tvZhuzhi = finder.findRequiredViewAsType(source, R.id.tv_zhuzhi, "field 'tvZhuzhi'", TextView.class);
      target.tvIdcard = finder.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
      target.tvQianzheng = finder.findRequiredViewAsType(source, R.id.tv_qianzheng, "field 'tvQianzheng'", TextView.class);
      target.tvQixian = finder.findRequiredViewAsType(source, R.id.tv_qixian, "field 'tvQixian'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails here, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mHeadView = null;
      target.ivFront = null;
      target.tvName = null;
      target.tvSex = null;
      target.tvMin = null;
      target.tvBirthday = null;
      target.tvZhuzhi = null;
      target.tvIdcard = null;
      target.tvQianzheng = null;
      target.tvQixian = null;

      // Dropping the reference releases the activity and marks this unbinder as spent.
      this.target = null;
    }
  }
}
