/*
 * Shows when a signature was last saved and lets the user clear it after SMS verification. The
 * reset button opens a dialog with the doctor's mobile number. Requesting a code posts the number
 * and, only when the server returns Result 1, starts a 60-second countdown that blocks further
 * requests. Submitting the code posts the number and code to the verify endpoint; on success the
 * stored signature key and date are blanked and showDate disables the reset button.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import okhttp3.Call;

import org.json.JSONObject;

public class SignatureActivity extends BaseActivity {

    private TextView tvDateTime;
    private Button btnReset;
    private TextView tvCode;
    private TextView tvPhone;
    private Dialog verifyDialog;
    private TextView tvObtainCode;
    /**
     * True from the first tick until onFinish; sendCode is skipped while it is set.
     */
    private boolean isCountDowning = false;
    /**
     * Runs 60000 ms with 1000 ms ticks; for example, 59500 ms left shows "59秒" through integer
     * division.
     */
    private final CountDownTimer timer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            isCountDowning = true;
            // tvObtainCode is already assigned here, because the timer is only started from
            // sendCode, which can only be reached from the dialog.
            tvObtainCode.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            isCountDowning = false;
            tvObtainCode.setText("获取验证码");
        }
    };
    private HeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        headView = (HeadView) findViewById(R.id.head_view);
        headView.getmLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDateTime = (TextView) findViewById(R.id.tv_date_time);
        btnReset = (Button) findViewById(R.id.btn_reset);
        // Must follow the findViewById calls, since showDate enables or disables btnReset.
        showDate();
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVerifyDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so that pending ticks do not update the dialog's views after the activity
        // is gone.
        timer.cancel();
        super.onDestroy();
    }

    private void showVerifyDialog() {
        String mobile = App.getDoctor().getMobile();
        // An empty number or the literal strings "无" and "null" count as no bound phone.
        if (TextUtils.isEmpty(mobile) || mobile.equals("无") || mobile.equals("null")) {
            ToastUntil.show(SignatureActivity.this, "请先绑定手机号");
            return;
        }
        // The dialog and its listeners are built once and reused on later shows.
        if (verifyDialog == null) {
            verifyDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sign_verify, null);
            verifyDialog.setContentView(view);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText("重置签名校验");
            tvPhone = ((TextView) view.findViewById(R.id.tv_phone_number));
            tvPhone.setFocusable(false);
            tvCode = ((TextView) view.findViewById(R.id.tv_verify_code));
            tvObtainCode = ((TextView) view.findViewById(R.id.tv_obtain_code));
            tvObtainCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isCountDowning) {
                        sendCode();
                    }
                }
            });
            view.findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (verifyDialog != null) {
                        verifyDialog.dismiss();
                    }
                }
            });
            TextView tvObtain = ((TextView) view.findViewById(R.id.tv_obtain));
            tvObtain.setText("    重置    ");
            tvObtain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty code is rejected locally and no request is sent.
                    if (tvCode.getText().length() == 0) {
                        ToastUntil.show(SignatureActivity.this, "请先输入验证码");
                        return;
                    }
                    checkCode();

                }
            });
        }
        // Refreshed on every show, since the doctor's mobile may differ from the last time the
        // dialog was built.
        tvPhone.setText(mobile);
        verifyDialog.show();
    }

    private void sendCode() {
        // Each of the two callbacks below closes this progress dialog.
        DialogUtil.showRoundProcessDialog(SignatureActivity.this);
        HttpManager.postFormBuilder()
                .url(ApiUrl.POST_CODE_SEND)
                .addParams("mobile", tvPhone.getText().toString())
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUtil.closeDialog();
                        ToastUntil.show(SignatureActivity.this, e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        DialogUtil.closeDialog();
                        // Result 1 means the code was sent; any other value shows the server's
                        // ErrorMsg and the countdown does not start.
                        if (response.optInt("Result") == 1) {
                            timer.start();
                        } else {
                            ToastUntil.show(SignatureActivity.this, response.optString("ErrorMsg"));
                        }
                    }
                });
    }

    private void checkCode() {
        DialogUtil.showRoundProcessDialog(SignatureActivity.this);
        HttpManager.postFormBuilder()
                .url(ApiUrl.POST_CODE_VERIFY)
                .addParams("mobile", tvPhone.getText().toString())
                .addParams("code", tvCode.getText().toString())
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUntil.show(SignatureActivity.this, e.getMessage());
                        DialogUtil.closeDialog();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("checkCode", response.toString());
                        DialogUtil.closeDialog();
                        if (response.optInt("Result") == 1) {
                            // Blanking both values makes showDate show "暂无" and disable the reset
                            // button.
                            BGSharedPreference.put(SignatureActivity.this, "SIGNATURE_KEY", "");
                            BGSharedPreference.put(SignatureActivity.this, "SIGNATURE_DATE", "");
                            ToastUntil.show(SignatureActivity.this, "重置成功");
                            showDate();
                            if (verifyDialog != null) {
                                verifyDialog.dismiss();
                            }
                        } else {
                            ToastUntil.show(SignatureActivity.this, response.optString("ErrorMsg"));
                        }
                    }
                });
    }

    private void showDate() {
        String lastSign = (String) BGSharedPreference.get(this, "SIGNATURE_KEY", "");
        String dateTime = (String) BGSharedPreference.get(this, "SIGNATURE_DATE", "");
        Log.i("dateTime ", dateTime);
        // An empty stored date means there is no signature, so nothing can be reset.
        if (TextUtils.isEmpty(dateTime)) {
            tvDateTime.setText("暂无");
            btnReset.setEnabled(false);
        } else {
            tvDateTime.setText(dateTime);
            btnReset.setEnabled(true);
        }
    }
}
