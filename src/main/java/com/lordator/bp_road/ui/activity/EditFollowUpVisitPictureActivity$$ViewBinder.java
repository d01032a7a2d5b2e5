/*
 * Binds the five views that the edit-picture activity declares into its fields, and clears them
 * again. bind hands the work to an InnerUnbinder. Its constructor looks up each view by id in
 * source through the Finder and assigns it to the target. unbind sets the same fields back to null
 * and drops the target, so the pair is meant to run once each, in that order.
 */
package com.lordator.bp_road.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.HeadView;

public class EditFollowUpVisitPictureActivity$$ViewBinder<T extends EditFollowUpVisitPictureActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends EditFollowUpVisitPictureActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType looks up the id in source and casts the view to the given
            // class; the quoted field name is used in the error raised when the view is required
            // but missing.
            target.mHeadView = finder.findRequiredViewAsType(source, R.id.mHeadView, "field 'mHeadView'", HeadView.class);
            target.mPhotoRecycler = finder.findRequiredViewAsType(source, R.id.mPhotoRecycler, "field 'mPhotoRecycler'", RecyclerView.class);
            target.etMs = finder.findRequiredViewAsType(source, R.id.et_ms, "field 'etMs'", EditText.class);
            target.tvTishi = finder.findRequiredViewAsType(source, R.id.tv_tishi, "field 'tvTishi'", TextView.class);
            target.tvTitleshow = finder.findRequiredViewAsType(source, R.id.tv_titleshow, "field 'tvTitleshow'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // The target is cleared at the end of the first unbind, so any second call reaches
            // this throw instead of writing to the fields again.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mHeadView = null;
            target.mPhotoRecycler = null;
            target.etMs = null;
            target.tvTishi = null;
            target.tvTitleshow = null;

            this.target = null;
        }
    }
}
