/*
 * Binds the four views of a picture-history child row into a PicHistoryChildHolder and clears them
 * again. bind creates an InnerUnbinder. Its constructor looks up each view in source by resource
 * id, and its unbind nulls the same fields.
 */
package com.lordator.bp_road.ui.holder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class PicHistoryChildHolder$$ViewBinder<T extends PicHistoryChildHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        return new PicHistoryChildHolder$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PicHistoryChildHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Each lookup throws an exception naming the quoted field if the id is absent or the
            // view has another type, so the row layout must contain all four views.
            target.tvQueryType = finder.findRequiredViewAsType(source, R.id.tv_query_type, "field 'tvQueryType'", TextView.class);
            target.tvOldTitle = finder.findRequiredViewAsType(source, R.id.tv_old_title, "field 'tvOldTitle'", TextView.class);
            target.imgOld = finder.findRequiredViewAsType(source, R.id.img_old, "field 'imgOld'", ImageView.class);
            target.tvRemark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call throws, because the first one nulls target at its end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.tvQueryType = null;
            target.tvOldTitle = null;
            target.imgOld = null;
            target.tvRemark = null;

            this.target = null;
        }
    }
}
