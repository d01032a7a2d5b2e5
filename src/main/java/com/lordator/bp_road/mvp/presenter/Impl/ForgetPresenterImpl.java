/*
 * Drives the password-reset screen: it checks the input, shows a loading state, calls
 * ForgetModeImpl, and forwards the reply to ForgetView. Requesting a code shows loading with code
 * 1, and committing a new password shows loading with code 2. Both requests report back through
 * the same onSuccess and onError pair, so the view handles both kinds of result in one place. Any
 * input error goes straight to onError with no loading shown.
 */
package com.lordator.bp_road.mvp.presenter.Impl;

import android.text.TextUtils;
import android.util.Log;

import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Util;
import com.lordator.bp_road.mvp.mode.ForgetMode;
import com.lordator.bp_road.mvp.mode.Impl.ForgetModeImpl;
import com.lordator.bp_road.mvp.presenter.ForgetPresenter;
import com.lordator.bp_road.mvp.view.ForgetView;
import com.chen.concise.utils.InputUtils;

public class ForgetPresenterImpl implements ForgetPresenter, ForgetMode.ListenerForget<String> {
    private ForgetView forgetView;
    private ForgetModeImpl forgetModeImpl;

    public ForgetPresenterImpl(ForgetView forgetView) {
        this.forgetView = forgetView;
        forgetModeImpl = new ForgetModeImpl();
    }

    @Override
    public void sendVerificationCode(String phone) {
        // An empty phone number is checked before its format, so an empty value gets the
        // empty-number message, not the format message.
        if (TextUtils.isEmpty(phone)) {
            forgetView.onError("手机号不能为空");
            return;
        } else if (!InputUtils.validatePhone(phone)) {
            forgetView.onError("手机号格式不正确");
            return;
        }
        // 1：发送验证码
        forgetView.showLoading(1);
        forgetModeImpl.sendVerificationCode2(phone, this);
    }

    @Override
    public void commit(String phone, String code, String newPwd) {

        // Phone, code and password are each checked for emptiness first. The phone format is
        // checked only after all three are present.
        if (TextUtils.isEmpty(phone)) {
            forgetView.onError(Util.getString(R.string.no_phone_number));
            return;
        }
       else if (TextUtils.isEmpty(code)) {
            forgetView.onError(Util.getString(R.string.no_verification_code));
            return;
        }
        else if (TextUtils.isEmpty(newPwd)) {
            forgetView.onError(Util.getString(R.string.no_new_pwd));
            return;
        } else if (!InputUtils.validatePhone(phone)) {
            forgetView.onError(Util.getString(R.string.error_phone_number_format));
            return;
        }
        // 2：提交新密码
        forgetView.showLoading(2);
        forgetModeImpl.commit2(phone, code, newPwd, this);
    }


    @Override
    public void onSuccess(String success) {
        // Success passes the result to the view first, then closes the loading state.
        Log.i("forget", "验证码-P");
        forgetView.onSucess(success);
        forgetView.closeLoading();
    }

    @Override
    public void onError(String error) {
        // Here the order is reversed: loading is closed before the error is shown.
        forgetView.closeLoading();
        forgetView.onError(error);
    }

}
