// Stand-in for FlycoDialog's BaseDialog (library not served): a Dialog whose view comes from
// onCreateView, sized to a share of the screen width, with optional show and dismiss animations.
package com.flyco.dialog.widget.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    private float widthScale = 1;
    private BaseAnimatorSet showAnim;
    private BaseAnimatorSet dismissAnim;
    private View content;
    private boolean dismissing;

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** The dialog's view, made once. */
    public abstract View onCreateView();

    /** Puts the current settings on the view; runs before each show. */
    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    public T widthScale(float widthScale) {
        this.widthScale = widthScale;
        return self();
    }

    public T showAnim(BaseAnimatorSet showAnim) {
        this.showAnim = showAnim;
        return self();
    }

    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.dismissAnim = dismissAnim;
        return self();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = onCreateView();
        setContentView(content);
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthScale);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        dismissing = false;
        setUiBeforShow();
        if (showAnim != null) {
            showAnim.playOn(content, null);
        }
    }

    @Override
    public void dismiss() {
        Activity owner = getOwnerActivity();
        if (dismissAnim == null || !isShowing() || (owner != null && owner.isFinishing())) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.playOn(content, new Runnable() {
                @Override
                public void run() {
                    BaseDialog.super.dismiss();
                    content.setTranslationY(0);
                    content.setAlpha(1);
                }
            });
        }
    }
}
