/*
 * Changes the doctor's password. The button runs check(), which tests the three fields in a fixed
 * order and toasts the first failure; only when all of them pass does updatePwd post userId,
 * oldPassword and newPassword to UPDATE_PWD. Both callbacks pass the outcome to handler, which
 * toasts the server's ErrorMsg and finishes when Result is 1. onDestroy sets handler to null and
 * the callbacks test for that, so a reply that arrives afterwards is dropped. The Enter key is
 * consumed in all three fields through onKey.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserPwdActivity extends BaseActivity implements View.OnKeyListener {


    private HeadView mHeadView;
    private Doctor doctor;
    private Button btn_user_updatepwd;
    private EditText et_oldpwd;
    private EditText et_newpwd;
    private EditText et_okpwd;
    /**
     * Message codes: ERRORTAG for a network failure, SUCCESSTAG for any reply, whatever its
     * Result.
     */
    private final int ERRORTAG = 1;
    private final int SUCCESSTAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update_user_pwd);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    private void initView() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        btn_user_updatepwd = (Button) findViewById(R.id.btn_user_updatepwd);
        et_oldpwd = (EditText) findViewById(R.id.et_oldpwd);
        et_newpwd = (EditText) findViewById(R.id.et_newpwd);
        et_okpwd = (EditText) findViewById(R.id.et_okpwd);
    }

    private void initData() {
        // Cached once; only its userId is used, as the request's userId.
        doctor = App.getDoctor();
    }


    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.Action1() {
            @Override
            public void onClick(ImageView iv) {
                finish();
            }
        });
        btn_user_updatepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless check() passes; the old password is tested only for being
                // non-empty, not for length.
                if (check()) {
                    updatePwd(et_oldpwd.getText().toString(),
                            et_newpwd.getText().toString());
                }
            }
        });
        et_newpwd.setOnKeyListener(this);
        et_okpwd.setOnKeyListener(this);
        et_oldpwd.setOnKeyListener(this);
    }

    /**
     * Runs on the main looper; on Result 1 finish closes the screen, and any other Result keeps
     * the fields so the user can try again.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERRORTAG:
                    Toast.makeText(UpdateUserPwdActivity.this, R.string.net_exception, Toast.LENGTH_SHORT).show();
                    break;

                case SUCCESSTAG:
                    try {
                        // The reply arrives in string form and is parsed again; a JSONException is
                        // only logged, which leaves the screen open with no toast.
                        String error = (String) msg.obj;
                        JSONObject json = new JSONObject(error);
                        int result = json.optInt("Result");
                        String errorMsg = json.optString("ErrorMsg");
                        if (result == 1) {
                            Toast.makeText(UpdateUserPwdActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(UpdateUserPwdActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

    // 修改密码网络请求
    private void updatePwd(String oldpassword, String newpassword) {
        HashMap<String, String> params = ApiUrl.getHashMap();
        params.put("userId", doctor.getUserId());
        params.put("newPassword", newpassword);
        params.put("oldPassword", oldpassword);

        HttpManager.postFormBuilder()
                .url(ApiUrl.UPDATE_PWD)
                .params(params)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int arg2) {
                        Message msg = new Message();
                        msg.what = ERRORTAG;
                        // handler is cleared in onDestroy
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int arg1) {
                        String errorerror = response.toString();
                        T.testLog(UpdateUserPwdActivity.class, "updatePwd()", "-response" + errorerror);

                        Message msg = new Message();
                        msg.obj = errorerror;
                        msg.what = SUCCESSTAG;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    }
                });
    }

    private boolean check() {
        // Stays false unless every test passes, so each toast branch also returns false.
        boolean flag = false;
        String oldPwd = et_oldpwd.getText().toString();
        String newPwd = et_newpwd.getText().toString();
        String okPwd = et_okpwd.getText().toString();


        // Tests run in this order and stop at the first failure. Example: old "abc" and new
        // "12345" pass both empty checks, then chec("12345") fails on length 5 and the
        // input_6_to_16_pwd toast shows. The match with the confirmation is tested only after both
        // values pass the length check.
        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(this, R.string.input_old_pwd, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(newPwd)) {
            Toast.makeText(this, R.string.input_new_pwd, Toast.LENGTH_SHORT).show();
        } else if (!chec(newPwd)) {
            Toast.makeText(this, R.string.input_6_to_16_pwd, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(okPwd)) {
            Toast.makeText(this, R.string.repete_pwd, Toast.LENGTH_SHORT).show();
        } else if (!chec(okPwd)) {
            Toast.makeText(this, R.string.input_repetiton_pwd, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.equals(newPwd, okPwd)) {
            Toast.makeText(this, R.string.confirm_pwd, Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Accepts lengths 6 through 16 inclusive: "123456" passes, while 5 or 17 characters fail; the
     * characters themselves are not checked.
     */
    private boolean chec(String pwd) {
        if (pwd == null) {
            return false;
        }
        if (pwd.length() < 6 || pwd.length() > 16) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A message already queued on handler is still delivered after this point; only callbacks
        // that run later see null.
        handler = null;
    }


    /**
     * Returning true consumes Enter on both key down and key up, so the field never receives it;
     * every other key returns false and is handled normally.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // swallow the enter key in the password fields
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
