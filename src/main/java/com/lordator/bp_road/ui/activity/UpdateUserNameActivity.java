/*
 * Lets the user change the logged-in doctor's real name. The field starts with the current name,
 * and the header's right button sends non-empty text as userId and realName to UPDATE_USERNAME.
 * Both network callbacks wrap the outcome in a Message for handler, which toasts the server's
 * ErrorMsg and, when Result is 1, sets the name on App.getDoctor() and finishes. On Result 1 the
 * response callback also sets the name on the cached doctor and writes it to preferences.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.common.BGSharedPreference;
import com.lordator.bp_road.common.T;
import com.lordator.bp_road.entity.Doctor;
import com.lordator.bp_road.ui.widget.HeadView;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserNameActivity extends BaseActivity {


    private HeadView mHeadView;
    private EditText mEtContent;
    /**
     * Text of the most recent save, read by handler when a success reply arrives.
     */
    String realName;

    /**
     * Message codes shared by the request callbacks and handler: a network failure versus a reply
     * to parse.
     */
    private final int ERRORTAG = 1;
    private final int SUCCESSTAG = 2;
    private Doctor doctor;

    public final static int UPDATE_TYPE_USERPHONE = 1;//用户信息
    public final static int UPDATE_TYPE_USERNAME = 2;//用户昵称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_name);

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mEtContent = (EditText) findViewById(R.id.et_editcontent);
        mEtContent.requestFocus();
    }

    private void initData() {
        mEtContent.setText(App.getDoctor().getRealName());
        // Cached doctor; its userId is sent, and its name is updated on a successful reply.
        doctor = App.getDoctor();
    }

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivLeft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivRight) {
                save();
            }
        });
    }

    private void save() {
        realName = mEtContent.getText().toString();
        // TextUtils.isEmpty rejects only null and ""; a name made of spaces, such as "  ", is
        // still sent.
        if (!TextUtils.isEmpty(realName)) {
            UpdateTypeUserName(realName);
        } else {
            T.showToast(this,getString(R.string.input_name));
        }
    }


    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs it, which
     * is the main thread for an activity field, so toasts and finish run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ERRORTAG:
                    Toast.makeText(UpdateUserNameActivity.this, R.string.net_exception, Toast.LENGTH_SHORT).show();
                    break;

                case SUCCESSTAG:
                    try {
                        // obj holds the reply as a string and is parsed again; a parse failure is
                        // only logged, so the screen stays open with no toast.
                        String error = (String) msg.obj;
                        JSONObject json = new JSONObject(error);
                        int result = json.optInt("Result");
                        String errorMsg = json.optString("ErrorMsg");
                        // Result 1 means accepted; both branches toast ErrorMsg, which optString
                        // turns into "" when the key is absent.
                        if (result == 1) {
                            Toast.makeText(UpdateUserNameActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
                            // Reads the realName field, so a second save sent before this reply
                            // arrives changes which name is stored here.
                            App.getDoctor().setRealName(realName);
                            finish();
                        } else {
                            Toast.makeText(UpdateUserNameActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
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

    // 修改用户名网络请求
    private void UpdateTypeUserName(final String content) {
        // Starts from the common parameter map returned by ApiUrl.getHashMap() and adds the two
        // fields.
        HashMap<String, String> params = ApiUrl.getHashMap();
        params.put("userId", doctor.getUserId());
        params.put("realName", content);

        HttpManager.postFormBuilder()
                .url(ApiUrl.UPDATE_USERNAME)
                .params(params)
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int arg2) {
                        // Any failure sends ERRORTAG, which shows the net_exception toast.
                        Message msg = new Message();
                        msg.what = ERRORTAG;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(JSONObject response, int arg1) {
                        String errorerror = response.toString();
                        T.testLog(UpdateUserNameActivity.class, "UpdateTypeUserName()", "-response" + errorerror);

                        // Result is checked twice: handler decides the screen's outcome, while the
                        // storage step below runs inside this callback.
                        Message msg = new Message();
                        msg.obj = errorerror;
                        msg.what = SUCCESSTAG;
                        handler.sendMessage(msg);
                        // An accepted name is also stored in preferences under "GET_DOCTOR", as the
                        // doctor's toString() form (App.getDoctor() re-reads it, so this copy is kept).
                        if (response.optInt("Result") == 1) {
                            doctor.setRealName(content);
                            BGSharedPreference.put(UpdateUserNameActivity.this,"GET_DOCTOR", doctor.toString());
                        }
                    }
                });
    }

}
