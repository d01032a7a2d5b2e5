/*
 * Dialog on the flyco BaseDialog that inflates a fingerprint layout at 85% width and offers a
 * single cancel control. The view is found in onCreateView and wired in setUiBeforShow. Each of
 * these steps, and show, is logged under the tag jsc.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class CustomFingetDialog extends BaseDialog<CustomFingetDialog> {
    private TextView tv_cancel;

    private Context context;
    private ClickCallback clickCallback;
    private GetImageCallback getImageCallback;
    ImageView image;

    public void setGetImageCallback(GetImageCallback getImageCallback) {
        this.getImageCallback = getImageCallback;
    }

    public CustomFingetDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public View onCreateView() {
        Log.i("jsc", "onCreateView: ");
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.layout_fingerprint, null);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        return inflate;
    }

    @Override
    public void show() {
        Log.i("jsc", "show: ");
        // Only adds a log line; the actual showing is left to the base class.
        super.show();
    }

    @Override
    public void setUiBeforShow() {
        Log.i("jsc", "setUiBeforShow: ");
        // A registered ClickCallback replaces the default, and the dialog then stays open unless
        // the callback dismisses it. Without a callback, the tap closes the dialog.
        tv_cancel.setOnClickListener((view) -> {
            if (clickCallback != null) {
                clickCallback.onClick();
            } else {
                dismiss();
            }
        });

    }

    public interface ClickCallback {
        void onClick();
    }

    public interface GetImageCallback {
        void onClick(ImageView image);
    }
}
