/*
 * Dialog built on the flyco BaseDialog. onCreateView inflates the layout at 85% width and keeps
 * its two text views. setUiBeforShow then attaches their click handlers, so it depends on
 * onCreateView having run first.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class CustomDialog extends BaseDialog<CustomDialog> {
    private TextView tv_cancel;
    private TextView tv_exit;
    private Context context;
    private CustomDialog.updateCallback updateCallback;

    public void setUpdateCallback(CustomDialog.updateCallback updateCallback) {
        this.updateCallback = updateCallback;
    }

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.dialog_custom, null);
        tv_cancel = inflate.findViewById(R.id.tv_cancel);
        tv_exit = inflate.findViewById(R.id.tv_exit);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // This control does not close the dialog. It only calls onUpdate, and does nothing when no
        // callback is set.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateCallback != null) {
                    updateCallback.onUpdate();
                }

            }
        });
        // The other control just closes the dialog without notifying anyone.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface updateCallback {
        void onUpdate();
    }


}
