/*
 * Two unrelated helpers: a Wi-Fi check, and a camera launch that saves the photo to a URI the
 * caller chooses.
 */
package com.chen.parsecolumnlibrary.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;

import java.io.File;

public class Tools {
    /**
     * 宿主应用的包名，由宿主设置
     */
    public static String APPLICATION_ID;

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network counts as not being on Wi-Fi.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 调用系统相机拍照，照片写入 uri，结果以 requestCode 返回
     */
    public static void startCamearPicCut(Activity activity, Uri uri, int requestCode) {
        // For file URIs the parent folder is created first, so the camera app has somewhere to
        // write.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File parent = new File(uri.getPath()).getParentFile();
            if (parent != null) parent.mkdirs();
        }
        // 与 SelectHeadTools 相同：允许把 file:// 地址交给相机
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The policy set above replaces the whole process VM policy, which drops any VM checks set
        // earlier. The photo result comes back through onActivityResult with requestCode.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }
}
