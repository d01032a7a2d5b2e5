/*
 * Assigns HomeFragment's view fields from a layout source and sends clicks on three of those views
 * to the fragment's onViewClicked. bind creates an InnerUnbinder, and its constructor does every
 * lookup and listener registration at once. Each lookup goes through the Finder as a required
 * view, so a missing id or a wrong class stops the bind instead of leaving a field null. The
 * unbinder keeps the three clickable views so that unbind can detach their listeners. It then
 * nulls every bound field and its own target, and a second unbind throws because target is already
 * null.
 */
package com.lordator.bp_road.ui.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class HomeFragment$$ViewBinder<T extends HomeFragment>
  implements ViewBinder<T>
{
  /**
   * Binding is done in full before this returns, so the caller only has to keep the Unbinder to
   * release the views later.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HomeFragment>
    implements Unbinder
  {
    /**
     * Kept only so unbind can remove the click listener set on this view; the fragment's field
     * holds the same view cast to its own type.
     */
    private View ivHelpeView;
    /**
     * Nulled at the end of unbind, and that null is how a repeated unbind is detected.
     */
    protected T target;
    private View rlDoubtCount3View;
    private View rlDoubtCountView;

    /**
     * Fields are assigned one after another. If a required lookup throws partway, the fields
     * assigned before it stay set and no unbinder is returned.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source)
    {
      this.target = target;
      target.errorView = ((ErrorView)finder.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class));
      target.mLoadView = ((LinearLayout)finder.findRequiredViewAsType(source, R.id.mLoadView, "field 'mLoadView'", LinearLayout.class));
      target.springview = ((SpringView)finder.findRequiredViewAsType(source, R.id.springview, "field 'springview'", SpringView.class));
      target.tvSuccessAmount = ((NumberRunningTextView)finder.findRequiredViewAsType(source, R.id.tv_success_amount, "field 'tvSuccessAmount'", NumberRunningTextView.class));
      target.tvThisMoth = ((NumberRunningTextView)finder.findRequiredViewAsType(source, R.id.tv_this_moth, "field 'tvThisMoth'", NumberRunningTextView.class));
      target.tvWaitTransFrom = ((NumberRunningTextView)finder.findRequiredViewAsType(source, R.id.tv_wait_trans_from, "field 'tvWaitTransFrom'", NumberRunningTextView.class));
      target.tvFailureCount = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_failure_count, "field 'tvFailureCount'", TextView.class));
      target.tvLook = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class));
      // Clickable views are first looked up untyped, so the same View can receive the listener and
      // be stored for unbind, and only then cast for the fragment field.
      View view = finder.findRequiredView(source, R.id.rl_doubt_count, "field 'rlDoubtCount' and method 'onViewClicked'");
      target.rlDoubtCount = ((RelativeLayout)finder.castView(view, R.id.rl_doubt_count, "field 'rlDoubtCount'"));
      this.rlDoubtCountView = view;
      // ButterKnife's DebouncingOnClickListener filters out rapid repeat taps before it calls
      // doClick.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clicked)
        {
          // All three listeners call the same fragment method, which tells them apart by the
          // clicked view's id.
          target.onViewClicked(clicked);
        }
      });
      view = finder.findRequiredView(source, R.id.iv_helpe, "field 'ivHelpe' and method 'onViewClicked'");
      target.ivHelpe = ((ImageView)finder.castView(view, R.id.iv_helpe, "field 'ivHelpe'"));
      this.ivHelpeView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clicked)
        {
          target.onViewClicked(clicked);
        }
      });
      target.mHeadView = ((HeadView)finder.findRequiredViewAsType(source, 2131296890, "field 'mHeadView'", HeadView.class));
      target.mWebView = ((WebView)finder.findRequiredViewAsType(source, R.id.mWebView, "field 'mWebView'", WebView.class));
      target.llNodata = ((LinearLayout)finder.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class));
      target.tvFailureCount2 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_failure_count2, "field 'tvFailureCount2'", TextView.class));
      target.tvLook2 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_look2, "field 'tvLook2'", TextView.class));
      // rlDoubtCount2 gets no listener here; HomeFragment.initEvent sets its own click handler
      // after binding.
      target.rlDoubtCount2 = ((RelativeLayout)finder.findRequiredViewAsType(source, R.id.rl_doubt_count2, "field 'rlDoubtCount2'", RelativeLayout.class));
      target.btnJsc = ((Button)finder.findRequiredViewAsType(source, R.id.btn_jsc, "field 'btnJsc'", Button.class));
      target.tvFailureCount3 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_failure_count3, "field 'tvFailureCount3'", TextView.class));
      target.tvLook3 = ((TextView)finder.findRequiredViewAsType(source, R.id.tv_look3, "field 'tvLook3'", TextView.class));
      view = finder.findRequiredView(source, R.id.rl_doubt_count3, "field 'rlDoubtCount3' and method 'onViewClicked'");
      target.rlDoubtCount3 = ((RelativeLayout)finder.castView(view, R.id.rl_doubt_count3, "field 'rlDoubtCount3'"));
      this.rlDoubtCount3View = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clicked)
        {
          target.onViewClicked(clicked);
        }
      });
    }

    @Override
    public void unbind()
    {
      HomeFragment fragment = this.target;
      // Guards against unbinding twice. Without it, the listener removals below would dereference
      // fields that the first call already nulled.
      if (fragment == null)
        throw new IllegalStateException("Bindings already cleared.");
      fragment.errorView = null;
      fragment.mLoadView = null;
      fragment.springview = null;
      fragment.tvSuccessAmount = null;
      fragment.tvThisMoth = null;
      fragment.tvWaitTransFrom = null;
      fragment.tvFailureCount = null;
      fragment.tvLook = null;
      fragment.rlDoubtCount = null;
      fragment.ivHelpe = null;
      fragment.mHeadView = null;
      fragment.mWebView = null;
      fragment.llNodata = null;
      fragment.tvFailureCount2 = null;
      fragment.tvLook2 = null;
      fragment.rlDoubtCount2 = null;
      fragment.btnJsc = null;
      fragment.tvFailureCount3 = null;
      fragment.tvLook3 = null;
      fragment.rlDoubtCount3 = null;
      // Listeners are removed before the references are dropped, so the views no longer hold
      // anonymous listeners that capture the fragment.
      this.rlDoubtCountView.setOnClickListener(null);
      this.rlDoubtCountView = null;
      this.ivHelpeView.setOnClickListener(null);
      this.ivHelpeView = null;
      this.rlDoubtCount3View.setOnClickListener(null);
      this.rlDoubtCount3View = null;
      // Cleared last; the null check at the top of unbind relies on this value.
      this.target = null;
    }
  }
}
