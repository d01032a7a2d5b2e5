/*
 * Assigns four views of a TabHistoryActivity, looked up by id, to the activity's fields, and sets
 * them back to null on unbind. bind returns the unbinder that holds the target until unbind is
 * called.
 */
package com.lordator.bp_road.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.HeadView;

public class TabHistoryActivity$$ViewBinder<T extends TabHistoryActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends TabHistoryActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails when the id is absent or has the wrong type; the quoted
            // text names the field in that error.
            target.headView = finder.findRequiredViewAsType(source, R.id.head_view, "field 'headView'", HeadView.class);
            target.recTab = finder.findRequiredViewAsType(source, R.id.rec_tab, "field 'recTab'", RecyclerView.class);
            target.rlLoading = finder.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
            target.rlEmpty = finder.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the target was cleared by the first.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.headView = null;
            target.recTab = null;
            target.rlLoading = null;
            target.rlEmpty = null;

            // Dropping the target also marks this unbinder as used.
            this.target = null;
        }
    }
}
