/*
 * Takes a photo of a barcode or QR code and fills the field from it. A tap on the scan icon checks
 * permissions, picks a new temp file and starts the camera. The host then calls onActivityResult,
 * which decodes the picture on a worker thread, shows the result and thumbnail on the UI thread
 * and uploads the photo. The upload sets isUploading until a callback clears it, and isType
 * refuses while it is set. getValue returns the decoded text with the uploaded URL, which setValue
 * can restore.
 */
package com.chen.parsecolumnlibrary.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bertsir.zbar.utils.QRUtils;

import com.bumptech.glide.Glide;
import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.activity.PhotoViewActivity;
import com.chen.parsecolumnlibrary.columnentity.ColumnValue;
import com.chen.parsecolumnlibrary.columnentity.ViewColumn;
import com.chen.parsecolumnlibrary.tools.ALiOssPushListener;
import com.chen.parsecolumnlibrary.tools.CheckPermissionsUtil;
import com.chen.parsecolumnlibrary.tools.FilePushCommon;
import com.chen.parsecolumnlibrary.tools.ToastUntil;
import com.chen.parsecolumnlibrary.tools.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class ChScan extends BaseView {

    /**
     * Request code handed to the camera launch; onActivityResult itself does not check it.
     */
    public static final int REQUEST_SCAN = 0xAA;
    private ImageView img;
    private File tempFile;
    private boolean isUploading = false;
    private String uploadedUrl;

    public ChScan(Activity context) {
        this(context, null);
    }

    public ChScan(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_scan, this);
        initView(mRootView);
    }

    private void initView(View mRootView) {
        tv_title = mRootView.findViewById(R.id.tv_title);
        tv_content = mRootView.findViewById(R.id.tv_value);
        img = mRootView.findViewById(R.id.img);
        mRootView.findViewById(R.id.im_scan).setOnClickListener(view -> {
            boolean allGranted = CheckPermissionsUtil.requestAllPermission(context);
            Log.d("photoTag", "" + allGranted);
            if (!allGranted) {
                return;
            }

            paserKernelOnLinsener.onTableClick(this);
            Uri uri = null;
            try {
                // A random UUID name gives each capture its own file, and tempFile keeps the path
                // for onActivityResult to decode and upload.
                tempFile = new File(Environment.getExternalStorageDirectory(), "ScanCapture" + File.separator + UUID.randomUUID().toString() + ".jpg");
                uri = Uri.fromFile(tempFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // uri stays null only when building the file path threw, and in that case the camera
            // is not started.
            if (uri != null)
                Tools.startCamearPicCut(context, uri, REQUEST_SCAN);
        });
        img.setOnClickListener(view -> {
            Intent intent = new Intent(context, PhotoViewActivity.class);
            ArrayList<String> list = new ArrayList<>();
            // The tag holds the URL as it was passed to showImg, before any conversion. It is sent
            // to the viewer as a one-item list under "data".
            String url = (String) view.getTag(R.id.im_img);
            list.add(url);
            intent.putExtra("data", list);
            context.startActivity(intent);
        });
    }

    public void onActivityResult(FragmentActivity activity, String tag) {

        onActivityResult(activity);
    }

    public void onActivityResult(final FragmentActivity activity) {
        // Nothing is decoded unless the scan icon has started a capture.
        if (tempFile == null) return;
        if (paserKernelOnLinsener != null)
            paserKernelOnLinsener.showLoading();


        new Thread(() -> {
            String result = null;
            try {
                result = QRUtils.getInstance().decodeQRcode(tempFile.getPath());
                // Barcode decoding is tried only when QR decoding returns null; an exception from
                // either leaves result null.
                if (result == null)
                    result = QRUtils.getInstance().decodeBarcode(tempFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String finalResult = result;
            tv_content.post(() -> {
                if (paserKernelOnLinsener != null)
                    paserKernelOnLinsener.dismissLoading();
                tv_content.setText(finalResult);
                // An empty result clears uploadedUrl and shows a toast, but the photo is still
                // uploaded and shown below.
                if (TextUtils.isEmpty(finalResult)) {
                    uploadedUrl = null;
                    ToastUntil.show(context, "没有识别到有效的条码");
                }
                zip(tempFile, activity);

                showImg(tempFile.getPath());
            });


        }).start();


    }

    public void zip(File file, FragmentActivity activity) {

        isUploading = true;
        // isUploading is set before the call and cleared in both pushSuccess and pushFail; only
        // pushSuccess stores the URL.
        FilePushCommon.uploadFile(activity, file.getPath(), new ALiOssPushListener() {
            @Override
            public void pushSuccess(String imgUrl) {
                isUploading = false;
                uploadedUrl = imgUrl;

            }

            @Override
            public void pushFail(String error) {
                isUploading = false;

            }

            @Override
            public void pushProgress(int currentProgress2) {
            }
        }, false, 0);
    }

    private void showImg(String url) {

        if (TextUtils.isEmpty(url)) {
            img.setVisibility(View.GONE);
            return;
        }
        img.setVisibility(View.VISIBLE);
        String loadUrl = url;
        // Addresses starting with "http" go through FilePushCommon.aliPhotoUrl before loading;
        // local paths such as tempFile load as they are.
        if (url.startsWith("http")) {
            loadUrl = FilePushCommon.aliPhotoUrl(url);
        }
        Glide.with(context).load(loadUrl).error(R.mipmap.error_icon).into(img);
        img.setTag(R.id.im_img, url);

    }


    @Override
    public void setData(ViewColumn viewColumn) {
        super.setData(viewColumn);
    }

    @Override
    public void setValue(ColumnValue columnValue) {
        if (columnValue == null) return;
        uploadedUrl = columnValue.getInputImg();
        showImg(columnValue.getInputImg());
        tv_content.setText(columnValue.getInputValue());
    }

    @Override
    public ColumnValue getValue() {
        String result = tv_content.getText().toString();

        // With no decoded text, the image field is returned as an empty string.
        if (TextUtils.isEmpty(result))
            uploadedUrl = "";
        return new ColumnValue(viewColumn.getId(), viewColumn.getMapName(), viewColumn.getEnName(), viewColumn.getColumnInputType(), result, uploadedUrl, "", "", new ArrayList<>());
    }

    @Override
    public Boolean isType() {

        // Returns false only while an upload is pending; otherwise the field passes whether or not
        // text is present.
        if (isUploading) {
            ToastUntil.show(context, "图片正在上传中，请稍后重试");
            return false;
        }

        String result = tv_content.getText().toString();
        if (TextUtils.isEmpty(result)) return true;
        if (!TextUtils.isEmpty(result))
            return true;
        return false;
    }

    /**
     * Empty arguments leave the current text or image in place. The URL is loaded directly,
     * without aliPhotoUrl, and does not change uploadedUrl or the image tag.
     */
    public void setInfo(String num, String url) {
        System.out.println("num = [" + num + "], img = [" + img + "]");
        if (!TextUtils.isEmpty(num)) {
            tv_content.setText(num);
        }

        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).error(R.mipmap.error_icon).into(img);
        }
    }

    @Override
    public String getUnit() {
        return "";
    }
}
