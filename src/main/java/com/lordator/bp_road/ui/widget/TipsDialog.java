/*
 * A dialog that shows a tip message with a confirm button and an optional cancel button and
 * divider, with its views looked up in onCreate. The text and listener setters check the view
 * fields, which stay null until onCreate has run, so calls made before that are ignored.
 */
package com.lordator.bp_road.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lordator.bp_road.R;

public class TipsDialog extends Dialog {
    private TextView tvTips;
    private TextView tvCancel;
    private TextView tvConfirm;
    private View viewLine;

    public TipsDialog(Context context) {
        super(context, R.style.custom_dialog2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run after setContentView, because findViewById searches the content that was
        // just set.
        setContentView(R.layout.layout_commit_successful_dialog);
        init();
    }

    private void init() {
        tvTips = findViewById(R.id.tv_tips);
        tvCancel = findViewById(R.id.tv_cancel_t);
        viewLine = findViewById(R.id.view_line_1);
        tvConfirm = findViewById(R.id.tv_confirm);
        initListener();
    }

    private void initListener() {
        // Cancel only dismisses. Confirm gets no default listener, so tapping it does nothing
        // until setConfirmListener is called.
        tvCancel.setOnClickListener(view -> dismiss());
    }

    public void setTipsContent(String msg) {
        // A null or empty message keeps the layout's own text.
        if (!TextUtils.isEmpty(msg) && tvTips != null) {
            tvTips.setText(msg);

        }
    }

    public void setConfirmText(String msg) {
        if (!TextUtils.isEmpty(msg) && tvConfirm != null) {
            tvConfirm.setText(msg);
        }
    }

    public void setCancelText(String msg) {
        if (!TextUtils.isEmpty(msg) && tvCancel != null) {
            tvCancel.setText(msg);
        }
    }

    //是否显示取消按钮
    public void setIsShowCancel(boolean show) {
        // It looks up the cancel view and the divider itself instead of relying on init, and hides
        // or shows both together.
        tvCancel = findViewById(R.id.tv_cancel_t);
        viewLine = findViewById(R.id.view_line_1);
        if (show) {
            tvCancel.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // A null listener leaves any earlier listener in place.
        if (tvConfirm != null && listener != null) {
            tvConfirm.setOnClickListener(listener);
        }
    }
}
