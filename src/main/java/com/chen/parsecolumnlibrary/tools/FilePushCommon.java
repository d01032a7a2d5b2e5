/*
 * Sends a local image as a multipart POST to the upload endpoint, reports byte-level progress, and
 * turns the JSON reply into one or more image addresses. It also builds thumbnail addresses and
 * sends image-action log records. Both public uploadFile overloads funnel into upload, which
 * checks the file, wraps it in ProgressBody and enqueues the call on the shared OkHttp client.
 * Network work runs on OkHttp threads, while every listener or callback invocation is posted to
 * the main-thread HANDLER. pushLog reads its target address and record ids from
 * BGSharedPreferenceParse, so those keys must be stored before it sends anything.
 */
package com.chen.parsecolumnlibrary.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.chen.concise.http.HttpManager;
import com.chen.concise.http.callback.JsonCallBack;
import com.chen.parsecolumnlibrary.ParseContext;
import com.lordator.bp_road.common.ApiUrl;
import com.lordator.bp_road.kotlin.weight.AliHLUtilsKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片上传（POST 到服务端上传接口 ApiUrl.PUSH_IMAGE_URL，返回 {Result, ErrorMsg, Data: 图片地址}），
 * 图片地址缩略图转换，图片操作日志。回调都在主线程。
 */
public class FilePushCommon {
    private static final String TAG = "FilePushCommon";
    /**
     * Bound to the main looper so results reach callers on the UI thread, whichever OkHttp worker
     * produced them.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Receives every address in the reply, and is called only on success.
     */
    public interface ReqCallBack {
        void onSuccess(List<String> list);
    }

    /**
     * @param compress     调用方都传 false，此处不压缩
     * @param fromPushType 上传通道，失败后由调用方切换，随请求上报
     */
    public static void uploadFile(Context context, final String path, final ALiOssPushListener listener, boolean compress, int fromPushType) {
        // In this overload only the listener is set, so it receives progress, failure and the
        // first address.
        upload(path, fromPushType, listener, null);
    }

    public static void uploadFile(Context context, final String path, final ReqCallBack callBack, boolean compress, int fromPushType) {
        // With no listener, this caller hears nothing about progress or failure; only a successful
        // list arrives.
        upload(path, fromPushType, null, callBack);
    }

    private static void upload(final String path, int fromPushType, final ALiOssPushListener listener, final ReqCallBack callBack) {
        // A null path, or a path to a missing file, fails immediately without any network call.
        File file = path == null ? null : new File(path);
        if (file == null || !file.exists()) {
            fail(path, listener);
            return;
        }
        // ProgressBody wraps the raw JPEG body so that each chunk written to the socket can update
        // progress.
        RequestBody fileBody = new ProgressBody(RequestBody.create(MediaType.parse("image/jpeg"), file), listener);
        // fromPushType travels as a form field beside the file part, and the file part is named
        // after the local file.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fromPushType", String.valueOf(fromPushType))
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder().url(ApiUrl.PUSH_IMAGE_URL).post(body).build();
        HttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "uploadFile: " + e.getMessage());
                fail(path, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final List<String> urls = new ArrayList<>();
                try {
                    // A Result of 1 is the only success marker. Data may be a JSON array of
                    // addresses or a single string, and both end up in urls. Invalid JSON or a
                    // null body is caught and simply leaves urls empty.
                    JSONObject json = new JSONObject(response.body().string());
                    if (json.optInt("Result") == 1) {
                        JSONArray array = json.optJSONArray("Data");
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) urls.add(array.optString(i));
                        } else if (!TextUtils.isEmpty(json.optString("Data"))) {
                            urls.add(json.optString("Data"));
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "uploadFile: " + e.getMessage());
                }
                // An empty list covers a Result other than 1, an empty Data and a parse failure
                // alike, so all three are reported as failure.
                if (urls.isEmpty()) {
                    fail(path, listener);
                    return;
                }
                HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener gets only the first address, while callBack gets the whole
                        // list.
                        if (listener != null) listener.pushSuccess(urls.get(0));
                        if (callBack != null) callBack.onSuccess(urls);
                    }
                });
            }
        });
    }

    private static void fail(final String path, final ALiOssPushListener listener) {
        // Without a listener there is no one to notify, so failures produce no callback for
        // ReqCallBack callers.
        if (listener == null) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                listener.pushFail(path);
            }
        });
    }

    /**
     * 网络图片的缩略图地址（宽 150）
     */
    public static String aliPhotoUrl(String url) {
        // Null passes through as null; any other value is converted by AliHLUtilsKt.aliPhotoUrl.
        return url == null ? null : AliHLUtilsKt.aliPhotoUrl(url);
    }

    /**
     * 图片操作日志，发往设置 IMG_LOG 的地址。type：3 删除图片，4 放弃本次编辑
     */
    public static void pushLog(String url, int type) {
        // Nothing is sent when ParseContext has no context or when no IMG_LOG address has been
        // stored.
        Context context = ParseContext.getContext();
        if (context == null) return;
        String logUrl = (String) BGSharedPreferenceParse.get(context, "IMG_LOG", "");
        if (TextUtils.isEmpty(logUrl)) return;
        // Missing ids are sent as empty strings. The request is fire-and-forget, and both outcomes
        // are only logged.
        HttpManager.postFormBuilder()
                .url(logUrl)
                .addParams("projectId", ParseContext.getProjectId() == null ? "" : ParseContext.getProjectId())
                .addParams("userId", ParseContext.getUserId() == null ? "" : ParseContext.getUserId())
                .addParams("patientId", (String) BGSharedPreferenceParse.get(context, "PATIENT_ID", ""))
                .addParams("visitId", (String) BGSharedPreferenceParse.get(context, "VISITID_PARSE", ""))
                .addParams("moduleId", (String) BGSharedPreferenceParse.get(context, "MODUEID_PARSE", ""))
                .addParams("dataId", (String) BGSharedPreferenceParse.get(context, "DATA_ID", ""))
                .addParams("imgUrl", url == null ? "" : url)
                .addParams("type", String.valueOf(type))
                .build()
                .execute(new JsonCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "pushLog: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i(TAG, "pushLog: " + response);
                    }
                });
    }

    /**
     * 统计已写出的字节，按百分比回调上传进度
     */
    private static class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final ALiOssPushListener listener;
        /**
         * Last percentage posted, kept on the instance so that an unchanged percentage is not
         * posted again.
         */
        private int lastProgress = -1;

        ProgressBody(RequestBody body, ALiOssPushListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // contentLength may be -1 when unknown, and in that case every write reports 100.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Example: with total 200000 and written 50000, the result is 50000 * 100 /
                    // 200000 = 25. Because written is a long, the product cannot overflow int.
                    final int progress = total > 0 ? (int) (written * 100 / total) : 100;
                    // A post reaches the main thread only when the whole-percent value changes, so
                    // the handler queue gets at most one post per distinct percentage.
                    if (listener != null && progress != lastProgress) {
                        lastProgress = progress;
                        HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.pushProgress(progress);
                            }
                        });
                    }
                }
            });
            body.writeTo(counting);
            // Okio.buffer holds bytes in memory, so without this flush the tail of the file would
            // neither reach the real sink nor be counted.
            counting.flush();
        }
    }
}
