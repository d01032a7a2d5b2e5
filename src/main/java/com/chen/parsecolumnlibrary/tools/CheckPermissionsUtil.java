/*
 * Runtime permission helper for the camera and the two storage permissions. requestAllPermission
 * checks each one with checkPermission, then passes only the missing ones to requestPermission in
 * a single system request. The user's answer is not returned here. It arrives later in the
 * Activity's onRequestPermissionsResult with request code 0. On devices, or for apps targeting
 * levels, below Android 6.0 (M), nothing is checked and true is returned.
 */
package com.chen.parsecolumnlibrary.tools;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:权限检查,因为sdk23需要检查权限
 */
public class CheckPermissionsUtil {
    public static final String TAG = "CheckPermissionsUtil";
    /**
     * 所需要的权限列表
     */
    private static String[] needPermissions = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 检查权限.注意如果有Fragment实现时，checkSelfPermission所见到的Context是上下文，而不是getActivity()
     *
     * @param permissions
     * @return true代表已经打开权限
     */
    private static boolean checkPermission(Activity activity, String... permissions) {

        // Returns false at the first permission that is not granted. If no permissions are passed,
        // the loop is skipped and the result is true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * 请求权限
     */
    private static void requestPermission(Activity activity, int permissionCode, String... permissions) {
        // The request is asynchronous and returns at once; the Activity later receives the outcome
        // tagged with permissionCode.
        ActivityCompat.requestPermissions(activity, permissions, permissionCode);
        Log.i(TAG, "request Permission...");
    }

    public static boolean requestAllPermission(Activity activity) {
        // Both the device level and the app's targetSdkVersion must be at least 23. Below that,
        // permissions are granted at install, so no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            Log.i(TAG, "request All Permission...");
            boolean hasBoolean = true;
            // All missing permissions are requested together with request code 0, so the result
            // callback fires once. Returns false if any was missing,
            // while that request is still pending.
            List<String> missing = new ArrayList<String>();
            for (String p : needPermissions) {
                boolean check = checkPermission(activity, p);
                if (!check) {
                    hasBoolean = false;
                    missing.add(p);
                }
            }
            if (!hasBoolean) {
                requestPermission(activity, 0, missing.toArray(new String[0]));
            }
            return hasBoolean;
        } else {
            return true;
        }

    }
}
