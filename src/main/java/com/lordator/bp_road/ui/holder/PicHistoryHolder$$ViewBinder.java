/*
 * Binds the eight views of a picture-history group row into a PicHistoryHolder and releases them.
 * bind wraps the work in an InnerUnbinder. Its constructor resolves every field from source, and
 * its unbind sets them all back to null.
 */
package com.lordator.bp_road.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class PicHistoryHolder$$ViewBinder<T extends PicHistoryHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        return new PicHistoryHolder$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends PicHistoryHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // Some views are resolved by a literal numeric id instead of an R constant. The lookup
            // works the same way and still fails with the quoted field name if no matching view
            // exists.
            target.tvDate = finder.findRequiredViewAsType(source, 2131297224, "field 'tvDate'", TextView.class);
            target.tvTime = finder.findRequiredViewAsType(source, 2131297383, "field 'tvTime'", TextView.class);
            // viewTab, vLine and vLineTop are fetched with findRequiredView, which has no type
            // check, because the holder declares them as plain View fields.
            target.viewTab = finder.findRequiredView(source, R.id.view_tab, "field 'viewTab'");
            target.vLine = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
            target.tvName = finder.findRequiredViewAsType(source, 2131297292, "field 'tvName'", TextView.class);
            target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
            target.recChild = finder.findRequiredViewAsType(source, R.id.rec_child, "field 'recChild'", RecyclerView.class);
            target.vLineTop = finder.findRequiredView(source, R.id.v_line_top, "field 'vLineTop'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Calling unbind twice throws IllegalStateException, since the first call clears
            // target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.tvDate = null;
            target.tvTime = null;
            target.viewTab = null;
            target.vLine = null;
            target.tvName = null;
            target.tvType = null;
            target.recChild = null;
            target.vLineTop = null;

            this.target = null;
        }
    }
}
