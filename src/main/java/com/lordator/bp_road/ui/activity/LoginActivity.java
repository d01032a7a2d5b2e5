/*
 * Runs the login screen. The main path is login by account and password or by phone and SMS code
 * through LoginPresenterImpl, with shortcuts for auto-login from a stored session, fingerprint,
 * face check, WeChat, and an external web page. onCreate binds the views, applies the starting
 * mode, and then calls initIsExit, initView, initData and initAgreement in that order. initIsExit
 * must run before initData, because it rewrites the preferences that initData reads. The stored
 * doctor text plus the ESIT_FLAG and Automatic_Login entries decide whether the screen jumps
 * straight to HomeActivity. Presenter callbacks restore the button and progress dialog, drive the
 * SMS countdown, and on success choose HomeActivity or SelectProjectActivity.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lordator.bp_road.App;
import com.lordator.bp_road.BuildConfig;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.BuildConfigUtils;
import com.lordator.bp_road.common.ConfigInfoManager;
import com.lordator.bp_road.common.DialogUtil;
import com.lordator.bp_road.common.FingerprintUtil;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.common.TimeUtil;
import com.lordator.bp_road.common.Update;
import com.lordator.bp_road.db.dao.DaoMaster;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.entity.RAConfig;
import com.lordator.bp_road.entity.SelectProject;
import com.lordator.bp_road.mvp.mode.Impl.SelectProjectImpl;
import com.lordator.bp_road.mvp.presenter.Impl.SetClientPresenterImpl;
import com.lordator.bp_road.mvp.presenter.LoginPresenterImpl;
import com.lordator.bp_road.mvp.view.LoginView;
import com.lordator.bp_road.mvp.view.SetClientView;
import com.lordator.bp_road.ui.widget.AgreementsDialog;
import com.lordator.bp_road.ui.widget.CustomFingetDialog;
import com.baidu.ocr.ui.util.PreferenceUtils;
import com.chen.concise.http.config.Constants;
import com.facepp.library.OpenglActivity;
import com.facepp.library.data.XmlConfig;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is the view for both presenters and the listener for config and project results, so
 * most public methods below are callbacks rather than entry points.
 */
public class LoginActivity extends BaseActivity implements LoginView, SetClientView, ConfigInfoManager.MonitorConfig,
        SelectProjectImpl.IListening {

    private static final String TAG = "LoginActivity";
    /**
     * Request code for the face-check activity. onActivityResult acts only on results that carry
     * this code.
     */
    private static final int RENLIAN_CODE = 100;


    /**
     * These view fields are package-visible because the binder assigns them directly. They stay
     * null until ButterKnife.bind runs in onCreate.
     */
    EditText etUsername;
    EditText etPassword;
    Button btnLogin;
    TextView tvLoginForget;
    RelativeLayout activityLogin;
    TextView tvWx;
    TextView tvKjdl;
    TextView tvSendcode;
    ImageView ivLoginIcon;
    LinearLayout llLoginWx;
    TextView tvPhoneNumber;
    ImageView imClear;
    ImageView igLoadWeb;
    LinearLayout llWeb;
    LinearLayout llGen;
    TextView tvRegulations;
    CheckBox ckCheckBox;
    /**
     * false, the starting value, means phone number plus SMS code, and true means account name
     * plus password. It is passed to the presenter as the last argument of Login.
     */
    private boolean account_Flag = false;
    private LoginPresenterImpl loginPresenter = null;
    /**
     * The button label that is restored whenever a login attempt ends. onCreate picks it once,
     * based on App.isTest.
     */
    private String login_str = "";
    String digists = "-0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * The doctor restored from preferences in initData. It is null when nothing was stored or the
     * text failed to parse, and both fingerprint and face login depend on it.
     */
    Doctor doctor1 = null;

    private SetClientPresenterImpl setClientPresenter;
    /**
     * A separate "clientid" preferences file. It supplies the push client id sent with each login
     * and passed to setClient.
     */
    private SharedPreferences sharedPreferences;
    private CustomFingetDialog customDialog;
    private IWXAPI api;
    private String APP_ID = "WECHAT_APP_ID";

    /**
     * Seconds left on the SMS-code countdown. It is reset to 60 when the countdown ends or when
     * sending fails.
     */
    private int recLen = 60;
    Handler handler = new Handler();
    /**
     * Ticks once a second and decrements before drawing. After onSendOk shows "60s", the first
     * tick shows "59s" one second later, and sixty ticks bring it to 0. At 0 it re-enables the
     * button and resets recLen instead of reposting, which ends the loop.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            recLen--;
            tvSendcode.setText(recLen + "s");
            if (recLen == 0) {
                tvSendcode.setTextColor(Color.parseColor("#B3B2B3"));
                tvSendcode.setClickable(true);
                tvSendcode.setText(getString(R.string.get_verification_code));
                recLen = 60;
            } else {
                handler.postDelayed(this, 1000);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come before anything below, because every view field is null until binding.
        ButterKnife.bind(this);
        sharedPreferences = getSharedPreferences("clientid", Context.MODE_PRIVATE);
        if (App.isTest) {
            login_str = getString(R.string.login_or_test);
        } else {
            login_str = getString(R.string.login);
        }
        // Applies the starting phone-and-code mode, including input types, before initData may
        // fill in the username.
        switchAccount();
        if (BuildConfigUtils.isCureFlag()) {
            ivLoginIcon.setBackgroundResource(R.mipmap.cure_icon);
        } else {
            ivLoginIcon.setBackgroundResource(R.mipmap.bproad_login_head);
        }
        if (BuildConfig.IS_SHOW_WEB_CLICK) {
            llWeb.setVisibility(View.VISIBLE);
        } else {
            llWeb.setVisibility(View.GONE);
        }
        Log.i(TAG, "LoginActivity-onCreate: ");
        btnLogin.setText(login_str);
        // Keeps the login button above the soft keyboard.
        controlKeyboardLayout(activityLogin, btnLogin);
        loginPresenter = new LoginPresenterImpl(this);
        // initIsExit runs before initData because it wipes the stored session and sets ESIT_FLAG.
        // initData then sees a logged-out state with no doctor and neither auto-logs-in nor
        // prompts for a fingerprint.
        initIsExit();
        initView();
        initData();
        initAgreement();
    }

    /**
     * 切换状态
     */
    private void switchAccount() {
        // true shows account hint plus masked text password; false shows phone hint plus numeric
        // code, with the send-code button visible. Text already typed in either field stays; only
        // hints and keyboard types change.
        if (account_Flag) {
            tvSendcode.setVisibility(View.GONE);
            tvPhoneNumber.setText(R.string.login_by_phone_number);
            etPassword.setHint(R.string.input_password);
            etUsername.setHint(R.string.input_account);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etUsername.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            tvSendcode.setVisibility(View.VISIBLE);
            tvPhoneNumber.setText(R.string.login_by_user_name);
            etPassword.setHint(R.string.input_verification_code);
            etUsername.setHint(R.string.input_phone_number);
            etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            etUsername.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        //检查更新
        long sameDay = (Long) BGSharedPreference.get(this, "Is_Same_Day", 0L);
        Date date = new Date();
        long sameDay1 = date.getTime();
        // The update check runs at most once per calendar day, as judged by TimeUtil against the
        // stored Is_Same_Day time. When nothing is stored, the default 0 falls on another day, so
        // the check runs.
        boolean sameDayOfMillis = TimeUtil.isSameDayOfMillis(sameDay, sameDay1);
        if (!sameDayOfMillis) {
            checkUpdate();
        }
    }

    /**
     * 登陆后数据
     */
    private void initData() {
        Log.i("jsc", "initData:");
        try {
            // An empty stored string makes Gson return null, and a parse error is caught, so both
            // cases leave doctor1 null.
            String string = (String) BGSharedPreference.get(this, "GET_DOCTOR", "");
            doctor1 = App.getmGson().fromJson(string, new TypeToken<Doctor>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        Boolean is_exit = (Boolean) BGSharedPreference.get(this, "ESIT_FLAG", false);
        Log.i(TAG, "initData-是否退出登录: " + is_exit);

        // Not logged out: auto-login applies if the last login was recent.
        if (!is_exit) {
            String automaticLOgin = (String) BGSharedPreference.get(this, "Automatic_Login", "");
            Log.i(TAG, "initData: " + automaticLOgin);
            if (!TextUtils.isEmpty(automaticLOgin)) {
                Date auumaticDate = TimeUtil.getDate(automaticLOgin);
                int differentDays = TimeUtil.differentDaysByMillisecond(auumaticDate, new Date());
                Log.i(TAG, "initData: " + differentDays);
                // Example: a last login two days ago gives 2 < 3, so HomeActivity opens at once.
                // Three or more days falls through and only fills in the username.
                if (differentDays < 3) {
                    // A recent timestamp with no readable doctor asks the user to log in again.
                    // setClientPresenter is still created before returning, because onLoginSuccess
                    // uses it.
                    if (doctor1 == null) {
                        Toast.makeText(this, R.string.login_again, Toast.LENGTH_SHORT).show();
                        setClientPresenter = new SetClientPresenterImpl(this);
                        return;
                    } else {
                        App.setDoctor(doctor1);
                        Intent intent = new Intent(this, HomeActivity.class);
                        startActivity(intent);
                        // finish does not return from this method, so the username fill and
                        // presenter setup below still run on the closing activity.
                        finish();
                    }
                }
            }
            if (doctor1 == null) {
                Log.i(TAG, "initData: doctor1 == null");
            } else {
                etUsername.setText(doctor1.getLoginName());
                String userid = new XmlConfig(this).get("userid", "");
            }
        } else {
            // After a logout only the username is prefilled. The fingerprint prompt opens only if
            // FINGER_FLAG is true (default true), and initIsExit writes false there.
            if (doctor1 != null) {
                etUsername.setText(doctor1.getLoginName());
                boolean FINGER_FLAG = (Boolean) BGSharedPreference.get(this, "FINGER_FLAG", true);
                if (FINGER_FLAG) {
                    onFingerprint();
                }
            }

        }
        // Every path through initData creates this presenter, so it exists before any login can
        // finish.
        setClientPresenter = new SetClientPresenterImpl(this);
    }

    /**
     * Starts fingerprint authentication through FingerprintUtil. On success it restores doctor1 as
     * the current doctor, writes the same fresh-login marks as a password login, and opens
     * HomeActivity.
     */
    private void onFingerprint() {
        FingerprintUtil.callFingerPrint(new FingerprintUtil.OnCallBackListenr() {

            AlertDialog dialog;

            @Override
            public void onSupportFailed() {
                showToast(getString(R.string.currunt_device_unsopport_fingerprint));
                Log.i(TAG, "当前设备不支持指纹 ");
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    handlerFinger.removeMessages(0);

                }
            }

            @Override
            public void onInsecurity() {
                showToast(getString(R.string.currunt_device_unstay_safety_fingerprint));
                Log.i(TAG, "当前设备未处于安全保护中: ");

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    handlerFinger.removeMessages(0);
                }
            }

            @Override
            public void onEnrollFailed() {
                showToast(getString(R.string.set_fingerprint_by_settings));
            }

            @Override
            public void onAuthenticationStart() {
                //指纹
                showDiolog();

            }

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {

                // An error ends the attempt and closes the dialog, together with its handlerFinger
                // loop.
                showToast(errString.toString());
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                    handlerFinger.removeMessages(0);
                }


            }

            @Override
            public void onAuthenticationFailed() {
                // A single failed match only shows a toast, and the dialog stays open for another
                // try.
                showToast(getString(R.string.unlock_failed));
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                showToast(helpString.toString());
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                showToast(getString(R.string.unlock_successful));
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                    handlerFinger.removeMessages(0);
                }
                if (doctor1 != null) {
                    App.setDoctor(doctor1);
                }
                // Clearing ESIT_FLAG and stamping Automatic_Login lets initData auto-login on the
                // next start, for as long as the stamp stays under three days old.
                BGSharedPreference.put(LoginActivity.this, "ESIT_FLAG", false);
                BGSharedPreference.put(LoginActivity.this, "Automatic_Login", String.valueOf(TimeUtil.getDateStr()));
                Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Back and outside touches cannot dismiss this dialog. Its own button closes it, cancels the
     * fingerprint scan and stops the handlerFinger loop.
     */
    private void showDiolog() {
        customDialog = new CustomFingetDialog(this);
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setClickCallback(new CustomFingetDialog.ClickCallback() {
            @Override
            public void onClick() {
                handlerFinger.removeMessages(0);
                FingerprintUtil.cancel();
                customDialog.dismiss();

            }
        });
        // Guards against showing the dialog on an activity that is already closing.
        if (!this.isFinishing()) {
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        }
    }

    private void initIsExit() {
        // Consumes the one-shot logout flag in Constants. It shows the message, then resets both
        // values so that a later onCreate does not repeat the logout.
        boolean isExit = Constants.isExitLogin;
        Log.i(TAG, "initIsExit: " + isExit);
        if (isExit) {
            Toast.makeText(this, Constants.isExitLoginStr, Toast.LENGTH_SHORT).show();
            Constants.isExitLogin = false;
            Constants.isExitLoginStr = "";
            App.setDoctor(null);
            BGSharedPreference.clear(this);
            // These flags are written after clear so that they are not wiped along with the rest.
            BGSharedPreference.put(this, "ESIT_FLAG", true);
            /*退出登录后不再自动弹出指纹登录*/
            BGSharedPreference.put(this, "FINGER_FLAG", false);
            try {
                // A failure while wiping the local database is only printed, so the logout still
                // completes.
                SQLiteDatabase writableDatabase = App.devOpenHelper.getWritableDatabase();
                new DaoMaster(writableDatabase).newSession().getColumJsonDao().deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        /*
         *设置输入框监听
         */
        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the username field has text. This also fires
                // when initData sets the name and when im_clear empties it.
                if (etUsername.getText().length() > 0) {
                    imClear.setVisibility(View.VISIBLE);
                } else {
                    imClear.setVisibility(View.GONE);
                }
            }
        });
        //设置微信增加下划线
        tvWx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvWx.getPaint().setAntiAlias(true);
    }


    /**
     * Measures how much of the root view lies below the window's visible frame on every layout
     * pass. More than 200 px counts as the keyboard being shown. Example: root height 1920 and
     * visible bottom 1100 give 820 hidden. If the button's bottom in the window is at 1300, the
     * root scrolls by 200. If the button already ends above 1100, the value is negative and the
     * scroll goes the other way.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                Log.i(TAG, "bottom: " + rect.bottom + "-rootInvisibleHeight:" + rootInvisibleHeight);
                //若不可视区域高度大于200，则键盘显示
                if (rootInvisibleHeight > 200) {
                    //获取scrollToView在窗体的坐标,location[0]为x坐标，location[1]为y坐标
                    int[] location = new int[2];
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    Log.i(TAG, "高度：" + srollHeight);
                    root.scrollBy(0, srollHeight);
                } else {
                    Log.i(TAG, "onGlobalLayout:else ");
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }


    @Override
    public void onLoginBefore() {
        // Every end callback (success, fail, error) restores login_str and closes the dialog
        // opened here.
        T.testLog(LoginActivity.class, "onLoginBefore()");
        btnLogin.setText(R.string.logining);
        DialogUtil.showRoundProcessDialog(this);
    }

    @Override
    public void onLoginSuccess(Doctor doctor) {
        // Saves the session in the form initData reads back: the doctor text, ESIT_FLAG false, and
        // Automatic_Login set to now.
        BGSharedPreference.put(this, "GET_DOCTOR", doctor.toString());
        BGSharedPreference.put(this, "ESIT_FLAG", false);
        BGSharedPreference.put(this, "Automatic_Login", String.valueOf(TimeUtil.getDateStr()));
        App.doctor = doctor;
        btnLogin.setText(login_str);
        DialogUtil.closeDialog();

        // Both branches route the same way; the client-id branch only adds registering the push
        // id. Exactly one project leads to HomeActivity, and any other count leads to
        // SelectProjectActivity with the "true" extra.
        if (sharedPreferences.contains("clientid")) {
            String getcId = sharedPreferences.getString("clientid", "");
            setClientPresenter.setClient(App.getDoctor().getUserId(), getcId);
            if (App.getDoctor().getProject().size() == 1) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                startActivity(new Intent(this, SelectProjectActivity.class).putExtra("true", true));
            }
            finish();
        } else {
            if (App.getDoctor().getProject().size() == 1) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                startActivity(new Intent(this, SelectProjectActivity.class).putExtra("true", true));
            }
            finish();
        }

    }

    @Override
    public void onSendOk(String response) {
        // The button stays unclickable until the runnable reaches 0.
        tvSendcode.setClickable(false);
        tvSendcode.setTextColor(Color.parseColor("#4abcbf"));
        tvSendcode.setText("60s");
        handler.postDelayed(runnable, 1000);
        Toast.makeText(this, "" + response, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSendNo(String response) {
        // A send failure resets the button at once. An update check runs only when the server
        // message names an old app version.
        checkUpdate(response);
        Toast.makeText(this, "" + response, Toast.LENGTH_SHORT).show();
        tvSendcode.setTextColor(Color.parseColor("#B3B2B3"));
        tvSendcode.setClickable(true);
        tvSendcode.setText(R.string.get_verification_code);
        recLen = 60;
    }

    private void checkUpdate(String response) {
        // Runs the update check only when the message contains the fixed outdated-version phrase.
        // Null, empty or other messages do nothing.
        if (!TextUtils.isEmpty(response)) {
            if (response.contains("App版本已经很久没更新了")) {
                checkUpdate();
            }
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Fetches the server version. It is called from onResume at most once a day, and after
        // failed logins or sends whose message names an old version.
        Update update = new Update(LoginActivity.this, false);
        update.getNetVersion();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: " + resultCode);
        // Only the face-check result is handled; other request codes are ignored.
        if (requestCode == RENLIAN_CODE) {
            if (resultCode == RESULT_OK) {
                // As the fingerprint login: the stored doctor, and the marks of a fresh login.
                if (doctor1 != null) {
                    App.setDoctor(doctor1);
                } else {
                    Toast.makeText(this, R.string.login_again, Toast.LENGTH_SHORT).show();
                    return;
                }
                BGSharedPreference.put(this, "ESIT_FLAG", false);
                BGSharedPreference.put(this, "Automatic_Login", String.valueOf(TimeUtil.getDateStr()));
                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
            } else {
                // A cancelled or failed face check clears the current doctor.
                App.setDoctor(null);
            }
        }
    }

    private void saveData(Doctor doctor) {
        new DaoMaster(App.devOpenHelper.getWritableDb()).newSession();
    }

    @Override
    public void onLoginFail(String errormsg) {
        // Unlike onLoginError, a failure message is also scanned for the outdated-version phrase.
        checkUpdate(errormsg);
        btnLogin.setText(login_str);
        T.showToast(this, errormsg);
        DialogUtil.closeDialog();
    }

    @Override
    public void onLoginError(String error) {
        T.showToast(this, error);
        btnLogin.setText(login_str);
        DialogUtil.closeDialog();
    }


    public void onClick(View view) {
        // Switches on the eleven ids the binder wires to this method, one case each.
        switch (view.getId()) {
            case R.id.btn_login:
                Constants.resultInt = 10;
                // Password or code login and fingerprint login both require the agreement
                // checkbox. Face and WeChat login do not check it.
                if (!ckCheckBox.isChecked()) {
                    showToast("请勾选我已阅读并同意《隐私政策与用户协议》");
                    return;
                }
                String getcId = sharedPreferences.getString("clientid", "");
                // The same two fields carry either account and password or phone and code;
                // account_Flag tells the presenter which.
                loginPresenter.Login(etUsername.getText().toString(), etPassword.getText().toString(), getcId, account_Flag);
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, ForgetActivity.class));
                break;
            case R.id.tv_phone_number:
                if (account_Flag) {
                    account_Flag = false;
                } else {
                    account_Flag = true;
                }
                // Toggling the flag and then calling switchAccount keeps the hints and keyboards
                // in step with the mode.
                switchAccount();
                break;
            case R.id.tv_sendcode:
                String phoneNumber = etUsername.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(this, R.string.no_phone_number, Toast.LENGTH_SHORT).show();
                    return;
                }

                // An empty number and a badly formed number are each rejected with their own
                // message before any request is sent.
                if (!T.validatePhone(phoneNumber)) {
                    Toast.makeText(this, R.string.phone_number_format_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                loginPresenter.sendCode(phoneNumber);

                break;
            case R.id.im_clear:
                etUsername.setText("");
                break;
            case R.id.ig_load_web:
                loadWeb();
                break;
            case R.id.ll_gen:
                // Tapping the row around the checkbox toggles it as well.
                boolean checked = ckCheckBox.isChecked();
                ckCheckBox.setChecked(!checked);
                break;
            case R.id.tv_regulations:
                //启动WebViewActivity，传递待加载的URL和标题
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", ApiUrl.HOST_START_WEB);
                intent.putExtra("name", getString(R.string.string_privacy_policy));
                intent.putExtra("isRight", "false");
                startActivity(intent);
                break;
            case R.id.tv_zwdl:
                if (!ckCheckBox.isChecked()) {
                    showToast("请勾选我已阅读并同意《隐私政策与用户协议》");
                    return;
                }
                // Fingerprint login needs a stored doctor, because success only restores doctor1.
                if (doctor1 == null) {
                    showToast(getString(R.string.no_user_infor));
                } else {
                    onFingerprint();
                }
                break;
            case R.id.tv_kjdl:
                String userid = new XmlConfig(this).get("userid", "");
                // Face login needs a userid saved in the face library's XmlConfig. The result
                // returns to onActivityResult under RENLIAN_CODE.
                if (TextUtils.isEmpty(userid)) {
                    Toast.makeText(this, R.string.no_face, Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, Integer> resolution = new HashMap<>();
                    resolution.put("width", 1080);
                    resolution.put("height", 1920);
                    startActivityForResult(new Intent(this, OpenglActivity.class)
                            .putExtra("isStartRecorder", false)
                            .putExtra("is3DPose", false)
                            .putExtra("isdebug", false)
                            .putExtra("ROIDetect", false)
                            .putExtra("is106Points", false)
                            .putExtra("isBackCamera", false)
                            .putExtra("faceSize", 200)
                            .putExtra("interval", 100)
                            .putExtra("resolution", resolution)
                            .putExtra("isFaceProperty", false)
                            .putExtra("isOneFaceTrackig", false)
                            .putExtra("userid", userid)
                            .putExtra("trackModel", ""), RENLIAN_CODE);
                }
                break;
            case R.id.ll_login_wx:
                // The WeChat API is created and registered on the first tap and reused after that.
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(this, APP_ID, false);
                    api.registerApp(APP_ID);
                }
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(this, R.string.no_wechat, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.connecting_wechat, Toast.LENGTH_SHORT).show();
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载H5页面
     */
    private void loadWeb() {
        Intent intent_Web = new Intent();
        intent_Web.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse("https://trial-portal.example/chat/web/#/Login");
        intent_Web.setData(content_url);
        startActivity(intent_Web);
    }


    @Override
    public void setClientSucces() {
        T.testToast(this, getString(R.string.push_set_successful));
    }

    @Override
    public void setClientFail(String msg) {
        T.testToast(this, msg);
    }

    @Override
    public void onConfigMenOk(RAConfig configMenuXCs, String version) {
        // Unlike onLoginSuccess, this always goes to SelectProjectActivity without the "true"
        // extra. It first registers the push id when one is stored.
        if (sharedPreferences.contains("clientid")) {
            String getcId = sharedPreferences.getString("clientid", "");
            setClientPresenter.setClient(App.getDoctor().getUserId(), getcId);
            startActivity(new Intent(this, SelectProjectActivity.class));
            finish();
        } else {
            startActivity(new Intent(this, SelectProjectActivity.class));
            finish();
        }
    }

    @Override
    public void onFailConfigMen(String msg) {
        Toast.makeText(this, R.string.pull_config_failed, Toast.LENGTH_SHORT).show();
    }


    private void initView(View view) {
        handlerFinger.sendEmptyMessageDelayed(0, 100);
    }

    /**
     * Message 0 reposts itself every 100 ms, so once started it loops until removeMessages(0).
     * Each path that closes the fingerprint dialog makes that call.
     */
    private Handler handlerFinger = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    handlerFinger.sendEmptyMessageDelayed(0, 100);
                    break;
            }
        }
    };

    @Override
    public void onLoginLater() {

    }

    @Override
    public void onSelectProjectSuccess(List<SelectProject> selectProjectList) {
        // Keeps the saved project if any returned group still owns its id. Example: saved index 1
        // points to the doctor's project "p2". If the groups own only "p1" and "p3", nothing
        // matches, so the index resets to 0 and routing falls back to the count.
        App.project_index = (int) BGSharedPreference.get(this, "GET_PROJECT_INDEX", 0);
        Doctor.ProjectBean projectBean = App.getDoctor().getProject().get(App.project_index);
        String projectId = projectBean.getId();
        for (int i = 0; i < selectProjectList.size(); i++) {
            SelectProject project = selectProjectList.get(i);
            List<SelectProject.OwnProjectBean> ownProjectBeans = project.getOwnProject();
            for (int t = 0; t < ownProjectBeans.size(); t++) {
                SelectProject.OwnProjectBean ownProjectBean = ownProjectBeans.get(t);
                if (projectId.equals(ownProjectBean.getProjectId())) {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                    return;
                }
            }
        }
        BGSharedPreference.put(this, "GET_PROJECT_INDEX", 0);
        // Exactly one group holding exactly one project goes home; any other shape opens the
        // picker.
        if (selectProjectList.size() == 1 && selectProjectList.get(0).getOwnProject().size() == 1) {
            startActivity(new Intent(this, HomeActivity.class));
        } else {
            startActivity(new Intent(this, SelectProjectActivity.class).putExtra("true", true));
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown so that the runnable never touches the views of a destroyed
        // activity.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Override
    public void onFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void initAgreement() {

        // The dialog appears whenever AGREEMENT_STATE is not true, and it cannot be cancelled. The
        // listener passed to it finishes this activity when the dialog calls it.
        boolean login_or_agreement = PreferenceUtils.getBoolean(this, AgreementsDialog.AGREEMENT_STATE, false);
        if (!login_or_agreement) {
            AgreementsDialog agreementsDialog = new AgreementsDialog(this);
            agreementsDialog.setCancelable(false);
            agreementsDialog.setUrl(ApiUrl.HOST_START_WEB);
            agreementsDialog.show();
            agreementsDialog.setIConsentLister(() -> finish());
        }
    }
}
