/*
 * Connects LoginActivity to its layout. The inner unbinder's constructor looks up each view by id
 * through Butter Knife's Finder and assigns it straight to the activity's package-visible field.
 * For eleven of those views it also installs a click listener that passes the clicked view to
 * target.onClick. The unbinder keeps the target and every view that has a listener, so that unbind
 * can later null all seventeen fields and detach each listener. Binding must happen after the
 * layout is set, because every lookup is required, and unbind may run only once.
 */
package com.lordator.bp_road.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

/**
 * Binds LoginActivity's view fields by id and sends clicks on eleven views to target.onClick. Those
 * eleven ids are exactly the ones onClick switches on.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  /**
   * Every lookup and every listener is set up inside the InnerUnbinder constructor. The returned
   * Unbinder is the only handle that can undo that work.
   */
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the state that unbind needs. The target field also marks whether the bindings are still
   * live.
   */
  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields keeps one view that was given a click listener, so that unbind can
     * reset that listener to null. Views bound without a listener are not kept here.
     */
    private View view2131296350;

    private View view2131297277;

    private View view2131297271;

    private View view2131297360;

    private View view2131297327;

    private View view2131296629;

    private View view2131296627;

    private View view2131296801;

    private View view2131297347;

    private View view2131297439;

    private View view2131296811;

    /**
     * Runs on the UI thread. Each required lookup fails at once if source has no view with that
     * id, and the string passed along names the field or method in that error. So a layout that
     * loses one of these ids breaks at bind time, not later as a null field.
     */
    @SuppressWarnings("CheckResult")
    @UiThread
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The view is looked up once and used three times: castView assigns it to the typed field,
      // the unbinder keeps it, and it receives the listener.
      view = finder.findRequiredView(source, R.id.ll_login_wx, "field 'llLoginWx' and method 'onClick'");
      target.llLoginWx = finder.castView(view, R.id.ll_login_wx, "field 'llLoginWx'");
      view2131296811 = view;
      // The debouncing listener forwards the clicked view itself, so onClick tells the eleven
      // sources apart only by view id. The anonymous class captures target, which is why unbind
      // removes it.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Fields without a click handler use findRequiredViewAsType, which does the lookup and the
      // type check in one call. No reference to these views is kept for unbind.
      target.etUsername = finder.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
      target.etPassword = finder.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
      target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
      view2131296350 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_login_forget, "field 'tvLoginForget' and method 'onClick'");
      target.tvLoginForget = finder.castView(view, R.id.tv_login_forget, "field 'tvLoginForget'");
      view2131297277 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.activityLogin = finder.findRequiredViewAsType(source, R.id.activity_login, "field 'activityLogin'", RelativeLayout.class);
      target.tvWx = finder.findRequiredViewAsType(source, R.id.tv_wx2, "field 'tvWx'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_kjdl, "field 'tvKjdl' and method 'onClick'");
      target.tvKjdl = finder.castView(view, R.id.tv_kjdl, "field 'tvKjdl'");
      view2131297271 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_sendcode, "field 'tvSendcode' and method 'onClick'");
      target.tvSendcode = finder.castView(view, R.id.tv_sendcode, "field 'tvSendcode'");
      view2131297360 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ivLoginIcon = finder.findRequiredViewAsType(source, R.id.iv_login_icon, "field 'ivLoginIcon'", ImageView.class);
      view = finder.findRequiredView(source, R.id.tv_phone_number, "field 'tvPhoneNumber' and method 'onClick'");
      target.tvPhoneNumber = finder.castView(view, R.id.tv_phone_number, "field 'tvPhoneNumber'");
      view2131297327 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.im_clear, "field 'imClear' and method 'onClick'");
      target.imClear = finder.castView(view, R.id.im_clear, "field 'imClear'");
      view2131296629 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.ig_load_web, "field 'igLoadWeb' and method 'onClick'");
      target.igLoadWeb = finder.castView(view, R.id.ig_load_web, "field 'igLoadWeb'");
      view2131296627 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.llWeb = finder.findRequiredViewAsType(source, R.id.ll_web, "field 'llWeb'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.ll_gen, "field 'llGen' and method 'onClick'");
      target.llGen = finder.castView(view, R.id.ll_gen, "field 'llGen'");
      view2131296801 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_regulations, "field 'tvRegulations' and method 'onClick'");
      target.tvRegulations = finder.castView(view, R.id.tv_regulations, "field 'tvRegulations'");
      view2131297347 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.ckCheckBox = finder.findRequiredViewAsType(source, R.id.ck_check_box, "field 'ckCheckBox'", CheckBox.class);
      // tv_zwdl is bound only for its click, because LoginActivity has no field for it. For that
      // reason unbind clears its listener but has no target field to null.
      view = finder.findRequiredView(source, R.id.tv_zwdl, "method 'onClick'");
      view2131297439 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    /**
     * Clears the activity's fields first, then detaches every listener, and nulls target last.
     * That last step is what makes a second call throw.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a repeat call is an error rather than a quiet
      // no-op.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.llLoginWx = null;
      target.etUsername = null;
      target.etPassword = null;
      target.btnLogin = null;
      target.tvLoginForget = null;
      target.activityLogin = null;
      target.tvWx = null;
      target.tvKjdl = null;
      target.tvSendcode = null;
      target.ivLoginIcon = null;
      target.tvPhoneNumber = null;
      target.imClear = null;
      target.igLoadWeb = null;
      target.llWeb = null;
      target.llGen = null;
      target.tvRegulations = null;
      target.ckCheckBox = null;

      // Removing each listener drops that listener's captured reference to target. A view that
      // outlives this binding then no longer holds the activity.
      view2131296350.setOnClickListener(null);
      view2131296350 = null;
      view2131297277.setOnClickListener(null);
      view2131297277 = null;
      view2131297271.setOnClickListener(null);
      view2131297271 = null;
      view2131297360.setOnClickListener(null);
      view2131297360 = null;
      view2131297327.setOnClickListener(null);
      view2131297327 = null;
      view2131296629.setOnClickListener(null);
      view2131296629 = null;
      view2131296627.setOnClickListener(null);
      view2131296627 = null;
      view2131296801.setOnClickListener(null);
      view2131296801 = null;
      view2131297347.setOnClickListener(null);
      view2131297347 = null;
      view2131297439.setOnClickListener(null);
      view2131297439 = null;
      view2131296811.setOnClickListener(null);
      view2131296811 = null;

      this.target = null;
    }
  }
}
