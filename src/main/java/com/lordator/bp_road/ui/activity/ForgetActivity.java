/*
 * Lets a user reset a password by phone. The verification button asks a presenter to send a code,
 * and the next button sends the phone number, the code and the new password to the same presenter.
 * The presenter reports back through the ForgetView callbacks, and showLoading(1) starts a
 * once-per-second countdown: a Timer thread posts to a Handler that updates the button. The button
 * stays unclickable from the tap until an error, closeLoading or the end of the countdown, and
 * onDestroy stops the timer and drops queued messages.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.mvp.presenter.Impl.ForgetPresenterImpl;
import com.lordator.bp_road.mvp.view.ForgetView;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetActivity extends BaseActivity implements ForgetView {


    @BindView(R.id.iv_top_back)
    ImageView ivTopBack;
    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @BindView(R.id.btn_verification)
    Button btnVerification;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.et_phone_new_code)
    EditText etPhoneNewCode;
    @BindView(R.id.btn_fg_phone_next)
    Button btnFgPhoneNext;
    /**
     * Created by showLoading(1) and set back to null when the countdown ends or the activity is
     * destroyed.
     */
    private Timer timer;
    private ForgetPresenterImpl forgetPresenterImple;
    String newColde;
    /**
     * Counts the ticks handled in the current countdown and is reset to 0 when the countdown ends.
     */
    private int count = 0;
    /**
     * The Handler is built on the thread that constructs the activity, so handleMessage runs there
     * and can touch views, which the Timer thread must not do.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //msg 来自 timer 中的 sendEmptyMessage(0)
            btnVerification.setText(""+(60-count));
            count++;
            int counts = count;
            T.testLog(ForgetActivity.class,"count:"+counts);
            if (count == 62){
                btnVerification.setText(R.string.get_again);
                btnVerification.setClickable(true);
                count = 0;
                timer.cancel();
                timer = null;
                }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @OnClick({R.id.iv_top_back, R.id.btn_verification, R.id.btn_fg_phone_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.btn_verification:
                // Blocks repeat taps until onError, closeLoading or the end of the countdown makes
                // the button clickable again.
                btnVerification.setClickable(false);
                // The presenter is created on first use by either button and reused afterwards.
                if (forgetPresenterImple == null) {
                    forgetPresenterImple = new ForgetPresenterImpl(this);
                }
                Log.i("jsc", "onClick: ");
                forgetPresenterImple.sendVerificationCode(etPhoneNumber.getText().toString());
                break;
            case R.id.btn_fg_phone_next:
                if (forgetPresenterImple == null) {
                    forgetPresenterImple = new ForgetPresenterImpl(this);
                }
                Log.i("jsc", "newColde: "+newColde+"etPhoneCode:"+etPhoneCode.getText().toString());
                forgetPresenterImple.commit(etPhoneNumber.getText().toString(),etPhoneCode.getText().toString(),etPhoneNewCode.getText().toString());

                break;
            default:
                break;
        }
    }

    @Override
    public void onSucess(String success) {
        Log.i("jsc","验证码：onSucess: "+success);
        // Stores the presenter's reply, which is only logged when the next button is pressed.
        newColde = success;
    }

    @Override
    public void onError(String error) {
        T.showToast(this,error);
        btnVerification.setClickable(true);
    }

    @Override
    public void showLoading(int i) {
        Log.i("jsc", "showLoading()"+i);
        // Values other than 1 leave the countdown untouched.
        if (i == 1) {
            if (timer == null) {
                timer = new Timer();
            }
            // The first run is immediate and later runs come every 1000 ms. The task only posts a
            // message, so all view updates stay on the Handler's thread.
            timer.schedule(new TimerTask() {
               public void run() {
                    ForgetActivity.this.handler.sendEmptyMessage(0);
                    }
                }, 0, 1000);
        }

    }

    @Override
    public void closeLoading() {
        btnVerification.setClickable(true);
    }


    private void initView() {

    }

    private void initData() {
        tvTopTitle.setText(R.string.forgot_pwd);

    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled before queued messages are removed, so no new tick can arrive
        // after the removal and reach views that are being destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
