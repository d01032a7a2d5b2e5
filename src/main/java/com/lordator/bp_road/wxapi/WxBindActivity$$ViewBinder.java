/*
 * Binds WxBindActivity's annotated view fields and routes clicks on four views to its onClick, in
 * the ButterKnife style. bind creates an InnerUnbinder whose constructor does all lookups. The
 * unbinder keeps the clickable views so that unbind can detach their listeners, then clears the
 * activity's fields. A second unbind throws.
 */
package com.lordator.bp_road.wxapi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class WxBindActivity$$ViewBinder<T extends WxBindActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * The view fields are needed because unbind must reach every view holding a listener, including
   * btn_wx_next, which has no field on the activity.
   */
  protected static class InnerUnbinder<T extends WxBindActivity> implements Unbinder {
    protected T target;

    private View ivTopBackView;

    private View ivUsernameView;

    private View ivPwdView;

    private View btnWxNextView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView fails when the id is missing from source, and the description string
      // names the field and method in that error.
      View ivTopBack = finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
      target.ivTopBack = finder.castView(ivTopBack, R.id.iv_top_back, "field 'ivTopBack'");
      ivTopBackView = ivTopBack;
      // The debouncing listener drops a repeat click that arrives before the pending one resets,
      // so a fast double tap calls onClick once.
      ivTopBack.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Views without click handling are found and cast in one step. No reference to them is kept,
      // because unbind only nulls the activity's fields.
      target.tvTopTitle = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
      target.etPhoneNumber = finder.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
      target.etPhonePwd = finder.findRequiredViewAsType(source, R.id.et_phone_pwd, "field 'etPhonePwd'", EditText.class);
      View ivUsername = finder.findRequiredView(source, R.id.iv_username, "field 'ivUsername' and method 'onClick'");
      target.ivUsername = finder.castView(ivUsername, R.id.iv_username, "field 'ivUsername'");
      ivUsernameView = ivUsername;
      ivUsername.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      View ivPwd = finder.findRequiredView(source, R.id.iv_pwd, "field 'ivPwd' and method 'onClick'");
      target.ivPwd = finder.castView(ivPwd, R.id.iv_pwd, "field 'ivPwd'");
      ivPwdView = ivPwd;
      ivPwd.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      // Only the listener is bound here, so this unbinder's field is the only reference kept to
      // the button.
      View btnWxNext = finder.findRequiredView(source, R.id.btn_wx_next, "method 'onClick'");
      btnWxNextView = btnWxNext;
      btnWxNext.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call lands here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivTopBack = null;
      target.tvTopTitle = null;
      target.etPhoneNumber = null;
      target.etPhonePwd = null;
      target.ivUsername = null;
      target.ivPwd = null;

      // Clearing each listener drops the captured target, so the views no longer reach the
      // activity.
      ivTopBackView.setOnClickListener(null);
      ivTopBackView = null;
      ivUsernameView.setOnClickListener(null);
      ivUsernameView = null;
      ivPwdView.setOnClickListener(null);
      ivPwdView = null;
      btnWxNextView.setOnClickListener(null);
      btnWxNextView = null;

      this.target = null;
    }
  }
}
