/*
 * Runs text recognition on a photo whose file path comes in the launching Intent, and returns the
 * text as the activity result. onCreate reads the path and the mode. onResume starts the animated
 * "identifying" text, sets a 30-second timeout that closes the screen, and sends the request to
 * the back end that AddPatientActivity.OcrSupplier selects. Every back end ends in orcCompleted,
 * which switches to the UI thread, puts the raw or parsed result in the result Intent and
 * finishes. The Timer is shared state and is cancelled in onDestroy.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.entity.TencentOcrBean;
import com.lordator.bp_road.ocr.baidu.RecognizeService;
import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.StringCallBack;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * OCR识别类
 */
public class OcrActivity extends Activity {
    /**
     * Intent extra key for the path of the image file to recognize.
     */
    public static String PHOTOURL = "PHOTOURL";
    /**
     * Intent extra key for the mode: 1 returns the raw response, 2 returns the parsed text, and
     * any other value skips recognition.
     */
    public static final String POTIONTYPE = "POTIONTYPE";


    private int typeStr = 0;

    private String uriPath; //识别图片的地址
    /**
     * Result code sent with setResult in place of RESULT_OK.
     */
    public static int XCG_RESULT_OK = 65569;


    private TextView tvContent;

    /**
     * 定时刷新"识别中"提示后面的点
     */
    private final Timer timer = new Timer();
    /**
     * Counts down one per 500 ms tick from 1000, and the timer cancels itself once it drops below
     * zero, after 1001 ticks.
     */
    private int recLen = 1000;

    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(() -> {
                // The dot count is 3 - recLen % 3. For recLen 1000 that is 2 dots, for 999 it is
                // 3, for 998 it is 1, so the text cycles through 2, 3 and 1 dots.
                int i = recLen % 3;
                StringBuilder builder = new StringBuilder(getString(R.string.being_identified));
                for (; i < 3; i++) {
                    builder.append(".");
                }
                tvContent.setText(builder.toString() + "");

                if (recLen < 0) {
                    timer.cancel();
                }
                recLen--;
            });
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr);

        Intent intent = getIntent();
        uriPath = intent.getStringExtra(PHOTOURL);

        typeStr = intent.getIntExtra(POTIONTYPE, 0);
        initView();

        Log.i("OCR", "onCreate: URL:" + uriPath);

    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Timer.schedule throws IllegalStateException when the task is already scheduled or
            // the timer is cancelled, which happens when onResume runs a second time. The catch
            // keeps the screen alive in that case.
            timer.schedule(task, 500, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(uriPath)) {
            // If nothing has closed the activity within 30 seconds, this shows the timeout toast
            // and finishes without setting a result. Each onResume sets a new timeout and starts
            // another request.
            new Handler().postDelayed(() -> {
                if (!isDestroyed()) {
                    Toast.makeText(OcrActivity.this, R.string.netword_timeout, Toast.LENGTH_LONG).show();
                    finish();
                }
            }, 30 * 1000);
            Log.i("ocr", "onCreate: " + uriPath + "-typeStr:" + typeStr);
            // Both modes send the same request. The mode only decides, in orcCompleted, how the
            // response is packed.
            if (typeStr == 1) {
                ocrExecuteByChannel();
            } else if (typeStr == 2) {
                ocrExecuteByChannel();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    private void ocrExecuteByChannel() {

        // 1 calls ocrByBaidu, 2 calls ocrByTencent, 3 calls ocrByAli, and any other value falls
        // back to ocrByTencent.
        switch (AddPatientActivity.OcrSupplier) {
            case 1:
                ocrByBaidu();
                break;
            case 2:
                ocrByTencent();
                break;
            case 3:
                ocrByAli();
                break;
            default:
                ocrByTencent();
                break;
        }

    }

    private void ocrByAli() {
        // Posts the base64 image as form field img, with the stored app code in the Authorization
        // header. On error it only shows a toast, and the screen stays open until the timeout.
        HttpManager.postFormBuilder().url(ApiUrl.POST_OCR_ALI)
                .addHeader("Content-Type", "application/json; charset=UTF-8")
                .addHeader("Authorization", "APPCODE " + getValue(AddPatientActivity.AliAppcode))
                .addParams("img", file2Base64())
                .build().execute(new StringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUntil.show(App.context, "识别失败，" + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                orcCompleted(response);
            }
        });
    }

    public static final int READ_TIMEOUT = 100;
    public static final int WRITE_TIMEOUT = 60;
    public static final int CONNECT_TIMEOUT = 60;
    /**
     * One static client shared by all instances, with timeouts in seconds: 60 to connect, 60 to
     * write and 100 to read.
     */
    public static final OkHttpClient client =
            new OkHttpClient.Builder()
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String action = "doc.scan";

    private void ocrByTencent() {
        // Runs on its own thread because OkHttp's execute blocks. UI work from here goes through
        // runOnUiThread, as the toast and orcCompleted do.
        new Thread(() -> {
            Map<String, Object> map = new HashMap<>();
            map.put("appid", "YOUR_TENCENT_APP_ID");
            // file2Base64 returns an empty string when the file cannot be decoded, and the request
            // is still sent with that empty image.
            map.put("image", file2Base64());
            RequestBody body = RequestBody.create(JSON, App.getmGson().toJson(map));

            try {
                Response response = client.newCall(new Request.Builder()
                        .url(ApiUrl.POST_OCR_TENCENT)
                        .addHeader("Host", "recognition.image.myqcloud.com")
                        .addHeader("Authorization", getValue(AddPatientActivity.TencentSign))
                        .post(body)
                        .build()).execute();
                // A non-2xx reply logs the body and shows a toast. An IOException is only printed.
                // Either way the 30-second timeout is what closes the screen.
                if (response.isSuccessful()) {
                    orcCompleted(response.body().string());
                } else {
                    Log.e("TAG", "run: " + response.body().string()
                    );

                    runOnUiThread(() -> {
                        ToastUntil.show(App.context, "识别失败");
                    });

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();

    }

    private void ocrByBaidu() {
        // The recognizer's callback passes its result string straight to orcCompleted.
        RecognizeService.recAccurateBasic(uriPath, this::orcCompleted);
    }

    public String file2Base64() {

        // decodeFile gives null for a missing or unreadable file, and that case yields an empty
        // string.
        Bitmap bitmap = BitmapFactory.decodeFile(uriPath);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Re-encoding as JPEG at quality 40 shrinks the upload. Base64.DEFAULT also wraps the
        // output with line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
        byte[] bytes = stream.toByteArray();
        Log.d("d", "压缩后的大小=" + bytes.length);
        return Base64.encodeToString(bytes, Base64.DEFAULT);

    }


    private void orcCompleted(final String result) {

        // Callbacks can arrive on background threads, as the ocrByTencent path always does, so
        // building the result and finishing are posted to the UI thread.
        runOnUiThread(() -> {
            Log.e("OCR", "OCR result: " + result);

            Intent intent = new Intent();
            // Mode 1 returns the response untouched and mode 2 returns the text parseJson
            // extracts. Any other mode returns an Intent without RESULT.
            if (typeStr == 1) {
                intent.putExtra("RESULT", result);

                Log.e("RecognizeService", "11onResult: " + result);
            } else if (typeStr == 2) {
                intent.putExtra("RESULT", parseJson(result));
            }
            setResult(XCG_RESULT_OK, intent);
            finish();
        });
    }

    private void initView() {
        tvContent = findViewById(R.id.tv_content);
    }

    private String parseJson(String result) {
        // Supplier 3 has no parser, so it falls through to the empty string below.
        switch (AddPatientActivity.OcrSupplier) {
            case 1:
                return pareseJsonByBaidu(result);
            case 2:
                return pareseJsonByTencent(result);
            case 3:
                break;
            default:
                return pareseJsonByTencent(result);
        }
        return "";
    }


    private String pareseJsonByTencent(String result) {

        // Code 0 counts as success, and the itemstring of each item is joined in order with no
        // separator. Any other code gives an empty string.
        TencentOcrBean ocrBean = App.getmGson().fromJson(result, TencentOcrBean.class);
        if (ocrBean.getCode() == 0) {
            StringBuilder builder = new StringBuilder();
            List<TencentOcrBean.DataBean.ItemsBean> items = ocrBean.getData().getItems();
            for (TencentOcrBean.DataBean.ItemsBean item : items) {
                builder.append(item.getItemstring());
            }
            return builder.toString();
        } else {
            return "";
        }
    }


    private String pareseJsonByBaidu(String result) {
        StringBuilder builder = new StringBuilder();
        try {
            JSONObject result_json = new JSONObject(result);
            // Joins each entry's words in order with no separator. A missing words_result array or
            // malformed JSON throws inside the try, and only the text gathered so far is returned,
            // which can be an empty string.
            JSONArray words_result = result_json.optJSONArray("words_result");
            for (int i = 0; i < words_result.length(); i++) {
                JSONObject opt = (JSONObject) words_result.opt(i);
                String wordsStr = opt.optString("words");
                builder.append(wordsStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    private String getValue(String value) {
        // Turns null into an empty string, so the Authorization header becomes "APPCODE " rather
        // than "APPCODE null".
        return value == null ? "" : value;
    }

}
