/*
 * Checks Bugly Beta's upgrade info for a newer build and compares its version code with the
 * installed one, then either asks the user or downloads at once. The download runs on OkHttp's
 * background thread into cure-hc.apk in external storage, with progress shown in megabytes; on
 * success it signals the handler, which closes the dialog and calls update(). update() installs
 * only an archive that has this app's package name and the same signing certificates. The handler
 * binds to the constructing thread's looper, so an Update must be created on a thread that has
 * one.
 */
package com.lordator.bp_road.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.chen.concise.http.HttpManager;
import com.chen.parsecolumnlibrary.tools.CheckPermissionsUtil;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.widget.NormalDialog;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.ClientProtocolException;

public class Update {

    private final String TAG = "Update";
    private final Activity context;
    /**
     * Gates both the no-new-version toast and the noUpdate callback, so a silent check never
     * notifies the callback.
     */
    private final boolean isShowToast;
    private NetWorkCallBack netWorkCallBack;
    /**
     * Name of the APK in the external-storage root; downFile writes it and update reads it back.
     */
    private final String m_appNameStr = "cure-hc.apk";

    /**
     * When true, a newer version is downloaded at once without the confirm dialog.
     */
    private boolean isNoShowDialog = false;

    public Update(Activity context, boolean isShowToast) {
        this.context = context;
        this.isShowToast = isShowToast;
    }

    public void setNoShowDialog(boolean noShowDialog) {
        isNoShowDialog = noShowDialog;
    }

    public void setNetWorkCallBack(NetWorkCallBack netWorkCallBack) {
        this.netWorkCallBack = netWorkCallBack;
    }

    /**
     * A null upgrade info is handled the same as having no newer version.
     */
    public void getNetVersion() {
        Log.d(TAG, "getNetVersion");
        UpgradeInfo info = Beta.getUpgradeInfo();
        if (info == null) {
            if (isShowToast) {
                T.showToast(context, Util.getString(R.string.no_new_version));
                if (netWorkCallBack != null) {
                    netWorkCallBack.noUpdate();
                }
            }
            return;

        } else {
            compare(Double.valueOf(info.versionCode), info.apkUrl);
        }

    }

    /**
     * Only a strictly higher version counts as new: net 12 against current 11 starts the update,
     * while 11 against 11 does not. When getVersion fails it yields 0, so any positive net version
     * is then taken as newer.
     */
    public void compare(double net_version, String InstallUrl) {
        double current_version = getVersion(); // 获取当前软件版本
        Log.i(TAG, "current_version" + current_version + "-net_version" + net_version);
        if (net_version > current_version) {
            Log.i(TAG, "compare: " + InstallUrl);
            //下载新版本
            if (isNoShowDialog) {
                downFile(InstallUrl);
                return;
            }
            NormalDialogStyleTwo(InstallUrl);

        } else {
            if (isShowToast) {
                T.showToast(context, Util.getString(R.string.no_new_version));
                if (netWorkCallBack != null) {
                    netWorkCallBack.noUpdate();
                }
            }
        }

    }

    /**
     * The dialog cannot be dismissed by touching outside it. The first listener closes it and
     * stores the current time under Is_Same_Day; the second requests permissions and downloads
     * only if all are granted at that moment, and otherwise the dialog stays open for another tap.
     */
    private void NormalDialogStyleTwo(final String InstallUrl) {
        final BounceTopEnter mBasIn = new BounceTopEnter();
        final SlideBottomExit mBasOut = new SlideBottomExit();
        final NormalDialog dialog = new NormalDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.content(Util.getString(R.string.have_no_version))
                .style(1)
                .titleLineHeight(15)
                .titleTextSize(23)
                .showAnim(mBasIn)
                .dismissAnim(mBasOut)
                .show();

        dialog.setOnBtnClickL(
                () -> {
                    dialog.dismiss();
                    //如果取消了，就修改为当前日期
                    BGSharedPreference.put(context, "Is_Same_Day", new Date().getTime());
                },
                () -> {
                    //立即下载更新
                    boolean hasPermissionfile = CheckPermissionsUtil.requestAllPermission(context);
                    Log.d("photoTag", hasPermissionfile + "");
                    if (!hasPermissionfile) return;
                    downFile(InstallUrl);
                    dialog.dismiss();
                });
    }


    /**
     * 获取当前client的版本号
     */
    public double getVersion() {
        // The int versionCode is returned widened to double so compare can weigh it against the
        // server value; any lookup failure gives 0.
        int versionCode = 0;
        try {
            versionCode =
                    context
                            .getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0)
                            .versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return versionCode;
    }

    /**
     * Each downFile call creates it anew, and it is shared with the OkHttp callbacks and the
     * handler, which dismiss or cancel it.
     */
    private ProgressDialog m_progressDlg;

    /**
     * Downloads to cure-hc.apk in external storage, deleting an earlier copy first. On success it
     * posts 123 to handler, which installs the file; on a failure the error is logged and the
     * progress dialog is dismissed.
     */
    private void downFile(final String url) {
        m_progressDlg = new ProgressDialog(context);
        m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_progressDlg.setIndeterminate(false);
        m_progressDlg.setTitle(Util.getString(R.string.downloading));
        m_progressDlg.setMessage(Util.getString(R.string.wait));
        // Progress and maximum are whole megabytes, so the label reads like 3M/12M.
        m_progressDlg.setProgressNumberFormat("%1dM/%2dM");
        m_progressDlg.show();
        File file = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
        // Removes a copy left by an earlier download before the new one is fetched.
        if (file.exists()) {
            file.delete();
        }
        Request request = new Request.Builder().url(url).build();
        HttpManager.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Callbacks run off the main thread, so closing the dialog is posted to the
                // handler's looper.
                handler.post(() -> m_progressDlg.dismiss());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                FileOutputStream fos = null;
                try {
                    // contentLength is -1 when the server sends no length; the max is then 0 and
                    // progress updates are skipped. A 15,728,640-byte body gives a max of 15, and
                    // anything under 1 MB gives 0 through integer division.
                    long length = response.body().contentLength();
                    Log.i("lxl", "长度：" + length);
                    m_progressDlg.setMax((int) (length / 1024 / 1024));
                    InputStream is = response.body().byteStream();
                    // If no stream is returned, nothing is written but 123 is still sent; update()
                    // then finds no file and returns.
                    if (is != null) {
                        File file = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
                        fos = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch;
                        int progress = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fos.write(buf, 0, ch);
                            progress += ch;
                            if (length > 0) {
                                m_progressDlg.setProgress(progress / 1024 / 1024);
                            }
                        }
                    }
                    // Flushing and closing before the signal means the installer reads a complete
                    // file; the second close in finally adds nothing.
                    if (fos != null) {
                        fos.flush();

                        fos.close();
                    }

                    handler.sendEmptyMessage(123);

                } catch (ClientProtocolException e) {

                    // ClientProtocolException is a subclass of IOException, so it must come before
                    // the broader clause; both clauses only log and close the dialog on the
                    // handler's thread.
                    Log.i(TAG, " ClientProtocolException run: " + e.getMessage());
                    e.printStackTrace();
                    handler.post(() -> m_progressDlg.dismiss());
                } catch (IOException e) {

                    Log.i(TAG, "IOException run: " + e.getMessage());
                    e.printStackTrace();
                    handler.post(() -> m_progressDlg.dismiss());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    response.close();
                }
            }
        });

    }


    /**
     * Bound to Looper.myLooper() of the thread that runs the constructor; message 123 is the only
     * one it acts on.
     */
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 123) {
                m_progressDlg.cancel();
                update();
            }
        }
    };

    // 安装新版本

    void update() {
        // On Android 8 and later, when install permission is missing, this only opens the
        // unknown-sources settings screen for this app and installs nothing; update has to be
        // called again after the user allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
            // 兼容Android 8.0
            Uri selfPackageUri = Uri.parse("package:" + context.getPackageName());
            Intent unknownAppSourcesIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, selfPackageUri);
            context.startActivity(unknownAppSourcesIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
            if (!file.exists()) {
                return;
            }
            // An archive whose package name or signatures differ from this app's is deleted
            // instead of installed.
            if (!isSignedLikeSelf(file)) {
                Log.i(TAG, "update: package does not match current app");
                file.delete();
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                //第二个参数为配置中Provider的authorities
                //FLAG_GRANT_READ_URI_PERMISSION是赋予临时读权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                // The authority must match the FileProvider declared in the manifest, and the
                // read-grant flag lets the installer open the content Uri.
                Uri uri = FileProvider.getUriForFile(App.context, App.context.getPackageName() + ".fileProvider", file);
                //参数二 安装类型
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                //新任务FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is set on
            // both branches.
            App.context.startActivity(intent);

        }
    }


    /**
     * Compares signing certificates as sets, so order and duplicates do not matter: archive {A}
     * against self {A} passes, and {A, B} against {A} fails. A missing archive, empty signatures,
     * a different package name or any exception gives false.
     */
    private boolean isSignedLikeSelf(File file) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo self = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (self.signatures == null || self.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(self.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Told when a check that was shown to the user finds no newer version.
     */
    public interface NetWorkCallBack {
        void noUpdate();
    }


}
