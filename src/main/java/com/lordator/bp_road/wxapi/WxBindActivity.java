/*
 * A screen that binds a WeChat identity to an existing account. It takes the WeChat unionid,
 * nickname and avatar URL as extras from WXEntryActivity. The user types an account and password,
 * and tapping next sends all five values to WxBindMode.wxBindAccount with this activity as the
 * callback. A clear icon shows beside each field only while the field has text, and tapping the
 * icon empties the field. Success stores the returned doctor and opens the home screen, while an
 * error only shows its message.
 */
package com.lordator.bp_road.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.mvp.mode.WxBindMode;
import com.lordator.bp_road.ui.activity.HomeActivity;

public class WxBindActivity extends BaseActivity implements WxBindMode.WxBindCallback {

    /**
     * These fields are package-private because the generated binder assigns them directly.
     */
    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.et_phone_pwd)
    EditText etPhonePwd;
    @BindView(R.id.iv_username)
    ImageView ivUsername;
    @BindView(R.id.iv_pwd)
    ImageView ivPwd;

    /**
     * Created on the first tap of next and reused after that.
     */
    private WxBindMode wxBindMode;

    private String wx_unionId;
    private String Nickname;
    private String Headimgurl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_bind);
        // Binding must follow setContentView, or the views would not be found and tvTopTitle would
        // be unset.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        // A missing extra yields null, which is passed as-is to the bind request.
        wx_unionId = intent.getStringExtra("wx_unionId");
        Nickname = intent.getStringExtra("Nickname");
        Headimgurl = intent.getStringExtra("Headimgurl");

        tvTopTitle.setText(R.string.binding_account);
        initEvent();
    }

    private void initEvent() {

        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, typing "1" shows the icon. Tapping iv_username sets the text to "",
                // and this watcher then hides the icon again.
                if (editable.toString().length() != 0) {
                    ivUsername.setVisibility(View.VISIBLE);
                } else {
                    ivUsername.setVisibility(View.GONE);
                }
            }
        });

        etPhonePwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() != 0) {
                    ivPwd.setVisibility(View.VISIBLE);
                } else {
                    ivPwd.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.iv_top_back, R.id.iv_username, R.id.iv_pwd, R.id.btn_wx_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wx_next:
                if (wxBindMode == null)
                    wxBindMode = new WxBindMode();
                // The request goes out only when both fields are non-empty; otherwise isNoEmpty
                // has already shown a toast.
                if (isNoEmpty()) {
                    wxBindMode.wxBindAccount(etPhoneNumber.getText().toString(), etPhonePwd.getText().toString()
                            , wx_unionId, Nickname, Headimgurl, WxBindActivity.this);
                }
                break;
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.iv_username:
                etPhoneNumber.setText("");
                break;
            case R.id.iv_pwd:
                etPhonePwd.setText("");
                break;
        }
    }

    /*
     * Checks that both account and password have been entered.
     * */
    private boolean isNoEmpty() {
        // The account is checked first, so when both fields are empty only the account toast
        // appears.
        if (TextUtils.isEmpty(etPhoneNumber.getText().toString())) {
            T.showToast(this, getString(R.string.the_account_cannot_be_empty));
        } else if (TextUtils.isEmpty(etPhonePwd.getText().toString())) {
            T.showToast(this, getString(R.string.the_ped_cannot_be_empty));
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onSuccess(Doctor data) {
        T.showToast(this, getString(R.string.binding_success));
        // The returned doctor is stored before the home screen opens.
        BGSharedPreference.put(this, "GET_DOCTOR", data.toString());
        startActivity(new Intent(WxBindActivity.this, HomeActivity.class));
    }


    @Override
    public void onError(String msg) {
        T.showToast(this, msg);
    }
}
