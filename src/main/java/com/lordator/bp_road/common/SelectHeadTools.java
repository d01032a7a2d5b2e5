/*
 * Starts the system camera, the gallery picker and a crop screen for a result, so the calling
 * activity or fragment gets the image back in onActivityResult under a request code from
 * SystemPicture. Each camera launch first checks runtime permissions, and shows a toast and
 * returns when one is missing; the activity variants also request storage access with code 801. A
 * photo taken or picked this way can then go to startPhotoZoom, which returns a square crop under
 * code 3.
 */
package com.lordator.bp_road.common;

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

import com.lordator.bp_road.ui.fragment.FieldListItemFragment;
import com.chen.parsecolumnlibrary.tools.ToastUntil;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class SelectHeadTools {


    /**
     * Request codes that onActivityResult tells apart, so each value must stay distinct; the path
     * strings start with a slash so they can be appended to a directory path.
     */
    public class SystemPicture {
        //相机调用
        public static final int PHOTO_REQUEST_TAKEPHOTO = 1;
        //图片截取裁切
        public static final int PHOTO_REQUEST_CUT = 3;
        //调用相册选取头像
        public static final int PHOTO_REQUEST_GALLERY = 2;
        //调用相机选取头像的另外一种方式
        public static final int PHOTO_REQUEST_PHOTO = 4;


        //文件存储卡自定义目录
        public static final String SAVE_DIRECTORY = "/cr-hepb";

        //cut、photo 存放时文件名
        public static final String SAVE_PIC_NAME = "/cametemp.jpg";

    }


    /**
     * Checks camera permission, then storage permission, then the Uri, in that order, and starts
     * the capture only when all three pass; the photo is written to facePathUri rather than
     * returned, and the result arrives with request code 1.
     */
    public static void startCamearPicCut(final Activity context, Uri facePathUri) {
        if (!hasPermission(context)) {
            ToastUntil.show(context, "没有相机权限！");
            return;
        }
        // After requesting storage access the method still returns, so the caller has to start the
        // capture again once the user grants it under request code 801.
        if (!hasFilePermission(context)) {
            Toast.makeText(context, "没有手机存储权限！", Toast.LENGTH_SHORT).show();
            //没有文件权限，就申请权限
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 801);
            return;
        }
        // A null Uri ends the call silently, after both permission checks have passed.
        if (facePathUri == null) return;
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        Intent intentCamear = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The package is pinned only when a launchable com.android.camera exists; otherwise any
        // app that handles ACTION_IMAGE_CAPTURE may answer.
        if (context.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {//有系统相机时使用系统相机
            intentCamear.setPackage("com.android.camera");
        }

        intentCamear.putExtra("outputX", 1080);
        intentCamear.putExtra("outputY", 1920);

        intentCamear.putExtra(MediaStore.EXTRA_OUTPUT, facePathUri);
        //拍照
        context.startActivityForResult(intentCamear, SystemPicture.PHOTO_REQUEST_TAKEPHOTO);
    }

    //拍照，结果以 PHOTO_REQUEST_PHOTO 返回
    public static void startCamearPicCutPhoto(final Activity context, Uri path) {
        // Same flow as startCamearPicCut; only the request code differs, which lets the caller
        // tell this capture apart from the code-1 one.
        if (!hasPermission(context)) {
            ToastUntil.show(context, "没有相机权限！");
            return;
        }
        if (!hasFilePermission(context)) {
            Toast.makeText(context, "没有手机存储权限！", Toast.LENGTH_SHORT).show();
            //没有文件权限，就申请权限
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 801);
            return;
        }
        if (path == null) return;
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        Intent intentCamear = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (context.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {//有系统相机时使用系统相机
            intentCamear.setPackage("com.android.camera");
        }

        intentCamear.putExtra("outputX", 1080);
        intentCamear.putExtra("outputY", 1920);

        intentCamear.putExtra(MediaStore.EXTRA_OUTPUT, path);
        //拍照
        context.startActivityForResult(intentCamear, SystemPicture.PHOTO_REQUEST_PHOTO);
    }

    /**
     * Checks only the camera permission, not storage, and delivers code 1 to the fragment's own
     * onActivityResult; every step goes through getActivity(), so the fragment must be attached.
     */
    public static void startCamearPicCutF(final FieldListItemFragment fragment, Uri path) {
        if (!hasPermission(fragment.getActivity())) {
            ToastUntil.show(fragment.getActivity(), "没有相机权限！");
            return;
        }
        if (path == null) return;
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intentCamear = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (fragment.getActivity().getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {//有系统相机时使用系统相机
            intentCamear.setPackage("com.android.camera");
        }

        intentCamear.putExtra("outputX", 1080);
        intentCamear.putExtra("outputY", 1920);

        intentCamear.putExtra(MediaStore.EXTRA_OUTPUT, path);
        //拍照
        fragment.startActivityForResult(intentCamear, SystemPicture.PHOTO_REQUEST_TAKEPHOTO);
    }


    /**
     * Opens the gallery picker without any permission check; the chosen image's Uri comes back in
     * the result intent under code 2.
     */
    public static void startImageCaptrue(final Activity context) {
       /*
        * 新建一个 ACTION_PICK(Intent),
        * 路径是Images.Media.EXTERNAL_CONTENT_URI,
        * 即当前系统sd卡的图片路径
        * image/*是代表所有的图片
        */
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, SystemPicture.PHOTO_REQUEST_GALLERY);
    }


    /**
     * Below API 16 the permission counts as granted without a check; from 16 up the runtime state
     * decides.
     */
    private static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < 16 || ContextCompat.checkSelfPermission(context,
                CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasFilePermission(Context context) {
        return Build.VERSION.SDK_INT < 16 || ContextCompat.checkSelfPermission(context,
                WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks a crop activity for a 1:1 crop scaled to header_size by header_size, so 200 gives
     * 200x200; because return-data is true, the cropped bitmap comes back inside the result intent
     * under code 3 instead of in a file.
     */
    public static void startPhotoZoom(Activity context, Uri uri, int header_size) {
        Log.i("jsc", "startPhotoZoom: ");
        Intent intent = new Intent("com.android.camera.action.CROP");
        try {
            Log.i("jsc", "相册地址：" + (uri != null ? uri.toString() : ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是裁剪框宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高

        intent.putExtra("outputX", header_size);
        intent.putExtra("outputY", header_size);

        intent.putExtra("return-data", true);
        context.startActivityForResult(intent, SystemPicture.PHOTO_REQUEST_CUT);
    }


}
