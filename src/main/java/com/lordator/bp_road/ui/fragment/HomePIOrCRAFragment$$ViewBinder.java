/*
 * Connects a home fragment to its inflated layout. bind creates an InnerUnbinder, whose
 * constructor looks up every required view by id from the source and stores it in the fragment's
 * package-visible fields. It also gives five clickable rows debounced listeners that call back
 * into the fragment. unbind reverses both steps and may be called only once; the target field,
 * cleared at the end, is the marker for that.
 */
package com.lordator.bp_road.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;
import com.lordator.bp_road.ui.widget.ErrorView;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chaychan.viewlib.NumberRunningTextView;
import com.liaoinstan.springview.widget.SpringView;

public class HomePIOrCRAFragment$$ViewBinder<T extends com.lordator.bp_road.ui.fragment.HomePIOrCRAFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The returned Unbinder holds the target, so the fragment must keep it and call unbind
        // when its views go away.
        return new InnerUnbinder<>(target, finder, source);
    }

    /**
     * Owns the bindings for one target instance: the constructor performs them and unbind undoes
     * them.
     */
    protected static class InnerUnbinder<T extends com.lordator.bp_road.ui.fragment.HomePIOrCRAFragment> implements Unbinder {
        /**
         * Non-null from construction until unbind; unbind tests it for null to detect a second
         * call.
         */
        protected T target;

        /**
         * The clickable rows are kept here rather than on the target because the fragment has no
         * fields for them; unbind needs them to remove the listeners.
         */
        private View rlDoubtCount2View;
        private View rlDoubtCountView;
        private View rlDoubtCount3View;
        private View rlDoubtCount4View;
        private View rlDoubtCount5View;

        protected InnerUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails for a missing id or a view of another class, and the
            // quoted text names the member in that error. The layout must therefore contain every
            // id listed below.
            target.errorView = finder.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
            target.mLoadView = finder.findRequiredViewAsType(source, R.id.mLoadView, "field 'mLoadView'", LinearLayout.class);
            target.springview = finder.findRequiredViewAsType(source, R.id.springview, "field 'springview'", SpringView.class);
            target.tvTitle1 = finder.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
            target.tvTitle2 = finder.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
            target.tvTitle3 = finder.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
            target.tvTitle4 = finder.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
            target.tvCenterNum = finder.findRequiredViewAsType(source, R.id.tv_center_num, "field 'tvCenterNum'", NumberRunningTextView.class);
            target.tvGroupNum = finder.findRequiredViewAsType(source, R.id.tv_group_num, "field 'tvGroupNum'", NumberRunningTextView.class);
            target.tvCheckNum = finder.findRequiredViewAsType(source, R.id.tv_check_num, "field 'tvCheckNum'", NumberRunningTextView.class);
            target.tvCompletedNum = finder.findRequiredViewAsType(source, R.id.tv_completed_num, "field 'tvCompletedNum'", NumberRunningTextView.class);
            target.llTask1 = finder.findRequiredViewAsType(source, R.id.ll_task1, "field 'llTask1'", LinearLayout.class);
            target.llTask2 = finder.findRequiredViewAsType(source, R.id.ll_task2, "field 'llTask2'", LinearLayout.class);
            target.llTask3 = finder.findRequiredViewAsType(source, R.id.ll_task3, "field 'llTask3'", LinearLayout.class);
            target.llTask4 = finder.findRequiredViewAsType(source, R.id.ll_task4, "field 'llTask4'", LinearLayout.class);
            target.llTask5 = finder.findRequiredViewAsType(source, R.id.ll_task5, "field 'llTask5'", LinearLayout.class);
            target.tvFailureCount = finder.findRequiredViewAsType(source, R.id.tv_failure_count, "field 'tvFailureCount'", TextView.class);
            target.tvFailureCount2 = finder.findRequiredViewAsType(source, R.id.tv_failure_count2, "field 'tvFailureCount2'", TextView.class);
            target.tvFailureCount3 = finder.findRequiredViewAsType(source, R.id.tv_failure_count3, "field 'tvFailureCount3'", TextView.class);
            target.tvFailureCount4 = finder.findRequiredViewAsType(source, R.id.tv_failure_count4, "field 'tvFailureCount4'", TextView.class);
            target.tvFailureCount5 = finder.findRequiredViewAsType(source, R.id.tv_failure_count5, "field 'tvFailureCount5'", TextView.class);
            target.llCraHosList = finder.findRequiredViewAsType(source, R.id.ll_cra_hos_list, "field 'llCraHosList'", LinearLayout.class);
            target.llPiHosList = finder.findRequiredViewAsType(source, R.id.ll_pi_hos_list, "field 'llPiHosList'", LinearLayout.class);
            target.rgMonitor = finder.findRequiredViewAsType(source, R.id.rg_monitor, "field 'rgMonitor'", RadioGroup.class);
            target.tvCraHosNum = finder.findRequiredViewAsType(source, R.id.tv_hos_num_cra, "field 'tvCraHosNum'", TextView.class);
            target.tvCraMonitorNum = finder.findRequiredViewAsType(source, R.id.tv_monitor_num, "field 'tvCraMonitorNum'", TextView.class);
            target.rvCraHospital = finder.findRequiredViewAsType(source, R.id.rv_cra_hospital, "field 'rvCraHospital'", RecyclerView.class);
            target.tvHosNum = finder.findRequiredViewAsType(source, R.id.tv_hos_num, "field 'tvHosNum'", TextView.class);
            target.rvHospital = finder.findRequiredViewAsType(source, R.id.rv_hospital, "field 'rvHospital'", RecyclerView.class);
            target.mHeadView = finder.findRequiredViewAsType(source, R.id.mHeadView, "field 'mHeadView'", HeadView.class);
            target.mWebView = finder.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class);
            target.llNodata = finder.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
            // The same local is reused for each of the five click targets in turn; each view is
            // saved into its own field before the local is overwritten.
            View view;
            view = finder.findRequiredView(source, R.id.rl_doubt_count2, "method 'onCount2Clicked'");
            rlDoubtCount2View = view;
            // The debouncing listener drops further clicks on any bound view until its posted
            // re-enable runs, so a quick double tap opens only one screen.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCount2Clicked(p0);
                }
            });
            // rl_doubt_count and rl_doubt_count3 share onViewClicked, which tells them apart by
            // view id. Both must pass the row view itself, not another view.
            view = finder.findRequiredView(source, R.id.rl_doubt_count, "method 'onViewClicked'");
            rlDoubtCountView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_doubt_count3, "method 'onViewClicked'");
            rlDoubtCount3View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            // rl_doubt_count4 and rl_doubt_count5 share onCRATaskClicked, which chooses the
            // visitStats extra from the clicked view's id.
            view = finder.findRequiredView(source, R.id.rl_doubt_count4, "method 'onCRATaskClicked'");
            rlDoubtCount4View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCRATaskClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.rl_doubt_count5, "method 'onCRATaskClicked'");
            rlDoubtCount5View = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onCRATaskClicked(p0);
                }
            });
        }

        @Override
        public void unbind() {
            // Copied to a local so the null check and all the clears below act on the same
            // reference.
            T target = this.target;
            // A second unbind fails loudly instead of silently clearing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling every bound field lets the fragment drop its view references. Fragment code
            // that runs after this must check a field for null; the fragment's callbacks check
            // llNodata or springview for this.
            target.errorView = null;
            target.mLoadView = null;
            target.springview = null;
            target.tvTitle1 = null;
            target.tvTitle2 = null;
            target.tvTitle3 = null;
            target.tvTitle4 = null;
            target.tvCenterNum = null;
            target.tvGroupNum = null;
            target.tvCheckNum = null;
            target.tvCompletedNum = null;
            target.llTask1 = null;
            target.llTask2 = null;
            target.llTask3 = null;
            target.llTask4 = null;
            target.llTask5 = null;
            target.tvFailureCount = null;
            target.tvFailureCount2 = null;
            target.tvFailureCount3 = null;
            target.tvFailureCount4 = null;
            target.tvFailureCount5 = null;
            target.llCraHosList = null;
            target.llPiHosList = null;
            target.rgMonitor = null;
            target.tvCraHosNum = null;
            target.tvCraMonitorNum = null;
            target.rvCraHospital = null;
            target.tvHosNum = null;
            target.rvHospital = null;
            target.mHeadView = null;
            target.mWebView = null;
            target.llNodata = null;

            // Removing each listener breaks the link from the view to the anonymous listener,
            // which captures the target. The row fields are then nulled so this unbinder no longer
            // holds the views.
            rlDoubtCount2View.setOnClickListener(null);
            rlDoubtCount2View = null;
            rlDoubtCountView.setOnClickListener(null);
            rlDoubtCountView = null;
            rlDoubtCount3View.setOnClickListener(null);
            rlDoubtCount3View = null;
            rlDoubtCount4View.setOnClickListener(null);
            rlDoubtCount4View = null;
            rlDoubtCount5View.setOnClickListener(null);
            rlDoubtCount5View = null;

            // Marks the bindings as cleared for the check at the top of this method.
            this.target = null;
        }
    }
}
