/*
 * Launches system activities that produce a picture: camera capture into a Uri given by the
 * caller, a gallery pick, and a square crop. Each launch uses startActivityForResult with a
 * request code from SystemPicture, so the caller's onActivityResult can tell the results apart.
 * Camera capture checks the camera and storage permissions first and stops early if either is
 * missing; only the storage permission is requested. It also clears the StrictMode VM policy
 * before passing the output Uri to the camera.
 */
package com.chen.parsecolumnlibrary.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

/**
 * 使用系统相机拍摄照片并且裁剪
 */

public class SelectHeadTools {
    /**
     * PHOTO  请求相机 相册
     * REQUEST_CUT 图片裁剪
     */
    public class SystemPicture {
        /**
         * Codes in use here: the camera uses 4, the gallery uses 2 and the crop uses 3.
         */
        public final static int PHOTO_REQUEST_TAKEPHOTO = 1;
        public final static int PHOTO_REQUEST_GALLERY = 2;
        public final static int PHOTO_REQUEST_CUT = 3;
        public final static int PHOTO_REQUEST_PHOTO = 4;

        /**
         * Both values start with a slash so they can be appended directly to a base path.
         */
        public final static String SAVE_DIRECTORY = "/cr-hepb";
        public static final String SAVE_PIC_NAME = "/cametemp.jpg";
    }


    /**
     * 使用系统相机拍照
     */
    public static void startCamearPicCutPhoto(final Activity context, Uri uri) {
        // A missing camera permission only shows a toast and is not requested here.
        if (!hasPermission(context)) {
            ToastUntil.show(context, "没有相机权限！");
            return;
        }

        if (!hasFilePermission(context)) {
            Toast.makeText(context, "没有手机存储权限！", Toast.LENGTH_SHORT).show();
            // The result reaches the activity's onRequestPermissionsResult with code 0x321 (801),
            // and the capture is not retried, so the caller must call this method again.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x321);
            return ;
        }

        // A null Uri returns silently, but only after both permission checks have passed.
        if (uri == null)
            return;

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 系统相机存在时指定使用系统相机
        PackageManager packageManager = context.getPackageManager();
        // Targets that package only if it is installed; otherwise any app that handles
        // ACTION_IMAGE_CAPTURE can answer.
        Intent camera = packageManager.getLaunchIntentForPackage("com.android.camera");
        if (camera != null) {
            intent.setPackage("com.android.camera");
        }
        intent.putExtra("outputX", 1080);
        intent.putExtra("outputY", 1920);
        // With EXTRA_OUTPUT the camera writes the image to this Uri, and the result Intent need
        // not carry the picture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        context.startActivityForResult(intent, SystemPicture.PHOTO_REQUEST_PHOTO);
    }

    /**
     * 图片选择
     *
     * @param context
     */
    public static void startImageCaptrue(final Activity context) {

        // The selected image comes back as the data Uri of the result Intent under code 2.
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
        //类型
        galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(galleryIntent, SystemPicture.PHOTO_REQUEST_GALLERY);
        return;
    }

    //检查权限
    private static boolean hasPermission(Context context) {
        // API levels below 16 count as granted without a check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 手机存储权限
     *
     * @param context
     * @return
     */
    public static boolean hasFilePermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 裁剪图片
     */
    public static void startPhotoZoom(Activity context, Uri uri, int size) {
        Log.i("jsc", "startPhotoZoom: ");
        // This action is not part of the public SDK, and startActivityForResult throws
        // ActivityNotFoundException if no installed app handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        try {
            Log.i("jsc", "相册地址：" + (uri != null ? uri.toString() : ""));
        }catch (Exception e) {
            e.printStackTrace();
        }
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 1:1 aspect with outputX and outputY both equal to size asks for a square, for example
        // 300 by 300 when size is 300; return-data asks for the bitmap in the result extras.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        context.startActivityForResult(intent, SystemPicture.PHOTO_REQUEST_CUT);
    }
}
