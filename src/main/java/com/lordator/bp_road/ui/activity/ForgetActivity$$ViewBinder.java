/*
 * Connects ForgetActivity's fields and its single onClick to the back icon, the verification
 * button and the next button, and also binds the title and three text inputs. For each clickable
 * view, one lookup serves both the field, through castView, and the click listener, and the view
 * is kept so unbind can detach it. Every lookup is required, so a layout missing any id fails
 * during binding, and unbind may run only once.
 */
package com.lordator.bp_road.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lordator.bp_road.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ForgetActivity> implements Unbinder {
    /**
     * These views had listeners attached in the constructor; unbind uses them to detach those same
     * listeners.
     */
    private View topBackView;
    private View verificationView;
    private View nextView;

    protected T target;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the method, so the error for a missing view says
      // which bindings needed it.
      view = finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
      // castView converts the view already found to the field's type, reusing it instead of
      // searching the layout a second time.
      target.ivTopBack = finder.castView(view, R.id.iv_top_back, "field 'ivTopBack'");
      topBackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.tvTopTitle = finder.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
      target.etPhoneNumber = finder.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_verification, "field 'btnVerification' and method 'onClick'");
      target.btnVerification = finder.castView(view, R.id.btn_verification, "field 'btnVerification'");
      verificationView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.etPhoneCode = finder.findRequiredViewAsType(source, R.id.et_phone_code, "field 'etPhoneCode'", EditText.class);
      target.etPhoneNewCode = finder.findRequiredViewAsType(source, R.id.et_phone_new_code, "field 'etPhoneNewCode'", EditText.class);
      view = finder.findRequiredView(source, R.id.btn_fg_phone_next, "field 'btnFgPhoneNext' and method 'onClick'");
      target.btnFgPhoneNext = finder.castView(view, R.id.btn_fg_phone_next, "field 'btnFgPhoneNext'");
      nextView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Throws when called again after the bindings were cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivTopBack = null;
      target.tvTopTitle = null;
      target.etPhoneNumber = null;
      target.btnVerification = null;
      target.etPhoneCode = null;
      target.etPhoneNewCode = null;
      target.btnFgPhoneNext = null;

      // Detaching the listeners drops the references to the activity that the views hold through
      // them.
      topBackView.setOnClickListener(null);
      topBackView = null;
      verificationView.setOnClickListener(null);
      verificationView = null;
      nextView.setOnClickListener(null);
      nextView = null;

      this.target = null;
    }
  }
}
