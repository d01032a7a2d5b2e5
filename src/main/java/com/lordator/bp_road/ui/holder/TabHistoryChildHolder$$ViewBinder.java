/*
 * Binds the thirteen views of a tab-history child row into a TabHistoryChildHolder and clears them
 * again. bind returns an InnerUnbinder. Its constructor resolves every field from source by id,
 * with a type check for all but the two line views. Its unbind nulls the same thirteen fields and
 * then drops target.
 */
package com.lordator.bp_road.ui.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class TabHistoryChildHolder$$ViewBinder<T extends TabHistoryChildHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, T target, Object source) {
        return new TabHistoryChildHolder$$ViewBinder.InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TabHistoryChildHolder> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.vLine = finder.findRequiredView(source, R.id.v_line, "field 'vLine'");
            target.tvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
            // llOldTab, llTab and llNewTab are typed as LinearLayout because the holder toggles
            // them and inflates rows into them.
            target.llOldTab = finder.findRequiredViewAsType(source, R.id.ll_old_tab, "field 'llOldTab'", LinearLayout.class);
            target.llTab = finder.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
            target.llNewTab = finder.findRequiredViewAsType(source, R.id.ll_new_tab, "field 'llNewTab'", LinearLayout.class);
            target.tvRemark = finder.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
            target.vLineTop = finder.findRequiredView(source, R.id.v_line_top, "field 'vLineTop'");
            // tvName and tvTime use literal numeric ids. A mismatch with the layout surfaces as an
            // exception naming the quoted field.
            target.tvName = finder.findRequiredViewAsType(source, 2131297292, "field 'tvName'", TextView.class);
            target.tvType = finder.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
            target.tvTime = finder.findRequiredViewAsType(source, 2131297383, "field 'tvTime'", TextView.class);
            target.tvQueryField = finder.findRequiredViewAsType(source, R.id.tv_query_field, "field 'tvQueryField'", TextView.class);
            target.tvQueryType = finder.findRequiredViewAsType(source, R.id.tv_query_type, "field 'tvQueryType'", TextView.class);
            target.tvQueryRemark = finder.findRequiredViewAsType(source, R.id.tv_query_remark, "field 'tvQueryRemark'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Unbinding twice throws, because this check sees the target nulled by the first call.
            // The fields are cleared in the same order the constructor set them.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.vLine = null;
            target.tvUserName = null;
            target.llOldTab = null;
            target.llTab = null;
            target.llNewTab = null;
            target.tvRemark = null;
            target.vLineTop = null;
            target.tvName = null;
            target.tvType = null;
            target.tvTime = null;
            target.tvQueryField = null;
            target.tvQueryType = null;
            target.tvQueryRemark = null;

            this.target = null;
        }
    }
}
