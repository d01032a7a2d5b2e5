/*
 * Information dialog on the flyco BaseDialog at 90% width with an acknowledgement hook. The close
 * icon only dismisses the dialog. The button dismisses it and then calls IIKnow.onOK if a listener
 * is set, so a caller can tell acknowledgement apart from plain closing.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.lordator.bp_road.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class CustomDialogDes2 extends BaseDialog<CustomDialogDes2> {
    private ImageView tv_cancel;
    private Button tv_exit;
    private Context context;
    private IIKnow iiKnow;

    public void setIiKnow(IIKnow iiKnow) {
        this.iiKnow = iiKnow;
    }

    public CustomDialogDes2(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public View onCreateView() {
        widthScale(0.9f);
        View inflate = View.inflate(context, R.layout.dialog_custom_des2, null);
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
        tv_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means onOK runs after the dialog is already closed. With no
                // listener, the tap just closes it.
                dismiss();
                if (iiKnow != null) {
                    iiKnow.onOK();
                }
            }
        });
    }

    public interface IIKnow {
        void onOK();
    }
}
