// Stand-in for FlycoDialog's NormalDialog (library not served): a title, a message and a row of
// buttons; a button calls its listener, or closes the dialog when it has none.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

public class NormalDialog extends BaseDialog<NormalDialog> {
    private CharSequence title;
    private boolean titleShow = true;
    private String content;
    private int style;
    private float titleTextSize = 18;
    private float titleLineHeight = 1;
    private String[] btnTexts;
    private OnBtnClickL[] listeners = {};
    private TextView tvTitle;
    private View titleLine;
    private TextView tvContent;
    private LinearLayout buttons;

    public NormalDialog(Context context) {
        super(context);
        btnTexts = new String[]{context.getString(android.R.string.cancel), context.getString(android.R.string.ok)};
        widthScale(0.88f);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public NormalDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    /** 0: text aligned left; any other style centres title and message. */
    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    /** Height in dp of the line under the title. */
    public NormalDialog titleLineHeight(float titleLineHeight) {
        this.titleLineHeight = titleLineHeight;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    /**
     * Buttons show in the order given, and any number of texts is taken; FlycoDialog takes one to
     * three texts, maps three to left, right and then middle, and throws on other counts.
     */
    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    public View onCreateView() {
        Context context = getContext();
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setPadding(pad, pad, pad, pad / 2);
        root.addView(tvTitle);
        titleLine = new View(context);
        titleLine.setBackgroundColor(Color.LTGRAY);
        root.addView(titleLine);
        tvContent = new TextView(context);
        tvContent.setTextColor(Color.DKGRAY);
        tvContent.setPadding(pad, pad, pad, pad);
        root.addView(tvContent);
        buttons = new LinearLayout(context);
        root.addView(buttons);
        return root;
    }

    @Override
    public void setUiBeforShow() {
        int gravity = style == 0 ? Gravity.START : Gravity.CENTER_HORIZONTAL;
        boolean showTitle = titleShow && !TextUtils.isEmpty(title);
        tvTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        titleLine.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        tvTitle.setGravity(gravity);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleLine.setLayoutParams(new LinearLayout.LayoutParams(-1, dp(titleLineHeight)));
        tvContent.setText(content);
        tvContent.setGravity(gravity);
        buttons.removeAllViews();
        for (int i = 0; i < btnTexts.length; i++) {
            TextView button = new TextView(getContext());
            button.setText(btnTexts[i]);
            button.setTextColor(Color.rgb(0x1e, 0x6f, 0xd9));
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, dp(12), 0, dp(12));
            final int index = i;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listeners are read at the tap: callers may set them after show().
                    OnBtnClickL listener = index < listeners.length ? listeners[index] : null;
                    if (listener != null) {
                        listener.onBtnClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, -2, 1));
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }
}
