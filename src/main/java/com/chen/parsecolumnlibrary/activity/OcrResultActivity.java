/*
 * Shows OCR text received in the "OCRResult" intent extra in an editable field, under a header
 * whose left icon closes the screen. As a PaserKernelOnLinsener it offers a loading dialog through
 * showLoading and dismissLoading, which share the single mDialog field, and passes photo refreshes
 * on to the given ChPhotoWidget. On teardown it hides any open dialog and then lets FindView
 * release audio for this activity.
 */
package com.chen.parsecolumnlibrary.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.entity.UpdatePic;
import com.chen.parsecolumnlibrary.interfaces.PaserKernelOnLinsener;
import com.chen.parsecolumnlibrary.tools.FindView;
import com.chen.parsecolumnlibrary.tools.StatusBarUtil;
import com.chen.parsecolumnlibrary.widget.ChPhotoWidget;
import com.lordator.bp_road.ui.widget.HeadView;

public class OcrResultActivity extends AppCompatActivity implements PaserKernelOnLinsener {
    EditText et_result;
    private static String TAG = OcrResultActivity.class.getSimpleName();
    private AlertDialog mDialog;
    private HeadView mHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatuColor(R.color.statu_color, 0);
        setContentView(R.layout.activity_ocr_result);
        Intent intent = getIntent();
        // The key must match the one the caller used when putting the extra.
        String ocrResult = intent.getStringExtra("OCRResult");
        et_result = (EditText) findViewById(R.id.et_result);
        mHeadView = (HeadView) findViewById(R.id.mHeadView);
        et_result.setText(ocrResult);
        initEvent();
    }

    private void initEvent() {
        mHeadView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                // Only the left header icon reacts; finishing returns to the previous screen.
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {
            }
        });
    }

    protected void setStatuColor(int colorId, int statusBarAlpha) {
        // The colour resource is resolved to an ARGB value before it is passed on, and the alpha
        // given by onCreate is 0.
        StatusBarUtil.setColor(this, getResources().getColor(colorId), statusBarAlpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult:requestCode: " + requestCode + "-resultCode:" + resultCode);

    }

    @Override
    public void tabHistory(View view) {

    }

    @Override
    public void tabPhoto(View view) {
    }
    @Override
    public void onFail(String error) {

    }

    @Override
    public void onSucessUI(View view) {

    }

    @Override
    public void onTableClick(View view) {

    }
    @Override
    public void onUKSelect(View view) {

    }

    @Override
    public void showLoading() {
        if (mDialog != null) {
            // A dialog left from an earlier call is dismissed before mDialog is overwritten, so
            // repeated calls never leave a second dialog on screen with no reference to it.
            if (mDialog.isShowing()) mDialog.dismiss();
        }
        mDialog = new AlertDialog.Builder(this).create();
        Window window = mDialog.getWindow();
        // A transparent window background leaves only the inflated loading layout visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCancelable(true);
        mDialog.show();
        // AlertDialog builds its own content when it is first shown, so the custom layout is set
        // after show(); set earlier, it would be replaced.
        View view = View.inflate(this, R.layout.loading_process_dialog_anim, null);
        mDialog.setContentView(view);
    }

    @Override
    public void dismissLoading() {
        // Does nothing if showLoading has never run or the dialog is already hidden.
        if (mDialog != null) {
            if (mDialog.isShowing()) mDialog.dismiss();
        }
    }
    @Override
    public void refreshPhoto(ChPhotoWidget chPhotoWidget, UpdatePic pic) {
        chPhotoWidget.refreshPush(this, pic);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down so it is not left attached to a
        // destroyed window.
        dismissLoading();
        super.onDestroy();
        FindView.releaseAudio(this);
    }
}
