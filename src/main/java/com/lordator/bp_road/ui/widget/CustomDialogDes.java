/*
 * Information dialog on the flyco BaseDialog, sized to 85% width, whose close icon and button both
 * simply dismiss it. The views are found in onCreateView and given their handlers in
 * setUiBeforShow, which relies on that order.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lordator.bp_road.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class CustomDialogDes extends BaseDialog<CustomDialogDes> {
    private ImageView tv_cancel;
    private Button tv_exit;
    private Context context;


    public CustomDialogDes(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.dialog_custom_des, null);
        tv_cancel = inflate.findViewById(R.id.iv_chacha);
        tv_exit = inflate.findViewById(R.id.tv_exit);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Both controls do the same thing, so which one closed the dialog is not reported to the
        // caller.
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
