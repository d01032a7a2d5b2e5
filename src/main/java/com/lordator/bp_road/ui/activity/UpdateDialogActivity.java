/*
 * Shows an untitled activity whose job is to present a non-cancelable CustomDialog with bounce-in
 * and slide-out animations. An onUpdate callback starts a version check through a lazily created
 * Update with its own dialog turned off. A noUpdate callback dismisses the dialog and finishes the
 * activity one second later. onDestroy clears App.isForceUpdate and dismisses the dialog.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.lordator.bp_road.App;
import com.lordator.bp_road.R;
import com.lordator.bp_road.common.Update;
import com.lordator.bp_road.ui.widget.CustomDialog;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;

public class UpdateDialogActivity extends Activity implements CustomDialog.updateCallback, Update.NetWorkCallBack {


    CustomDialog customDialog;
    private BaseAnimatorSet mBasIn;
    private BaseAnimatorSet mBasOut;
    private Update update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects it once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_dialog);
        mBasIn = new BounceTopEnter();
        mBasOut = new SlideBottomExit();
        showDiolog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("Marshmallow","onStart()");
    }

    private void showDiolog() {
        customDialog = new CustomDialog(this);

        customDialog.setUpdateCallback(this);
        // Neither the back key nor a touch outside the dialog closes it.
        customDialog.setCancelable(false);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.showAnim(mBasIn).dismissAnim(mBasOut);
        if (!isFinishing()) {
            if (!customDialog.isShowing()) {
                customDialog.show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.isForceUpdate = false;
        customDialog.dismiss();
    }


    @Override
    public void onUpdate() {
        // One Update is reused across repeated onUpdate calls; only its callback and no-dialog
        // flag are set again.
        if (update == null) {
            update = new Update(this, true);
        }
        update.setNetWorkCallBack(this);
        update.setNoShowDialog(true);
        update.getNetVersion();
    }

    @Override
    public void noUpdate() {
        customDialog.dismiss();
        Handler localHandler =new Handler();
        // The finish is delayed by 1000 ms instead of running right after the dismiss.
        localHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                UpdateDialogActivity.this.finish();
            }
        }, 1000L);
    }
}
