/*
 * Binds the ten views of a tab-history group row into a TabHistoryHolder and releases them. bind
 * creates an InnerUnbinder. Its constructor resolves each field from source by id with a type
 * check, and its unbind nulls all ten fields before dropping target.
 */
package com.lordator.bp_road.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class TabHistoryHolder$$ViewBinder<T extends TabHistoryHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        return new TabHistoryHolder$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TabHistoryHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
            target.tvArrowType = finder.findRequiredViewAsType(source, R.id.tv_arrow_type, "field 'tvArrowType'", TextView.class);
            // tvDate and tvName are looked up by literal numeric ids. The lookup still reports the
            // quoted field name if the view is missing or has another type.
            target.tvDate = finder.findRequiredViewAsType(source, 2131297224, "field 'tvDate'", TextView.class);
            target.tvRemark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
            // Both RecyclerViews must be present, because the holder's constructor sets up their
            // layout managers and adapters right after binding.
            target.recGroupTab = finder.findRequiredViewAsType(source, R.id.rec_group_tab, "field 'recGroupTab'", RecyclerView.class);
            target.recChildTab = finder.findRequiredViewAsType(source, R.id.rec_child_tab, "field 'recChildTab'", RecyclerView.class);
            // llArrow is typed as LinearLayout. The holder attaches the arrow click listener to it
            // and hides it when a group has no history.
            target.llArrow = finder.findRequiredViewAsType(source, R.id.ll_arrow, "field 'llArrow'", LinearLayout.class);
            target.igArrow = finder.findRequiredViewAsType(source, R.id.ig_arrow, "field 'igArrow'", ImageView.class);
            target.llChild = finder.findRequiredViewAsType(source, R.id.ll_child, "field 'llChild'", LinearLayout.class);
            target.tvName = finder.findRequiredViewAsType(source, 2131297292, "field 'tvName'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call throws, since the first one has already cleared target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.tvType = null;
            target.tvArrowType = null;
            target.tvDate = null;
            target.tvRemark = null;
            target.recGroupTab = null;
            target.recChildTab = null;
            target.llArrow = null;
            target.igArrow = null;
            target.llChild = null;
            target.tvName = null;

            this.target = null;
        }
    }
}
