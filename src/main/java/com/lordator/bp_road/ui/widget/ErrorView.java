/*
 * Reusable error placeholder: a RelativeLayout that inflates a description, an icon and a refresh
 * control into itself. Taps on the refresh control are forwarded to an onRefreshLinstener. Each
 * constructor calls init on its own rather than chaining, so every creation path inflates the
 * layout and wires the click once. The text setters return this so that several settings can be
 * chained.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.bp_road.R;

public class ErrorView extends RelativeLayout {

    //容器布局
    private View mContainLayout;
    //错误描述
    private TextView tv_error_description;
    //错误图标
    private ImageView iv_error_icon;
    //刷新
    private TextView tv_error_refresh;

    private onRefreshLinstener onRefreshLinstener;

    public ErrorView(Context context) {
        super(context);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Looks up children of the inflated layout and is valid only after init has set
     * mContainLayout.
     */
    private View ById(int id) {
        return mContainLayout.findViewById(id);
    }

    private void init(Context context) {
        //  加载错误布局
        mContainLayout = LayoutInflater.from(context).inflate(R.layout.layout_common_error, this);

        // The inflated root is this view, since inflate attaches the layout to it, so these
        // lookups find the new children.
        tv_error_description = (TextView) ById(R.id.tv_error_description);
        iv_error_icon = (ImageView) ById(R.id.iv_error_icon);
        tv_error_refresh = (TextView) ById(R.id.tv_error_refresh);
        // Listeners are attached only after the views have been found, because initEvent uses
        // tv_error_refresh.
        initEvent();
    }

    private void initEvent() {
        tv_error_refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed on to the listener. With no listener, the tap is
                // ignored.
                if (onRefreshLinstener != null) {
                    onRefreshLinstener.onRefresh(v);
                }
            }
        });

    }

    public void setOnRefreshLinstener(ErrorView.onRefreshLinstener onRefreshLinstener) {
        this.onRefreshLinstener = onRefreshLinstener;
    }

    /*================设置错误文字提示信息===========================*/
    private ErrorView setErrorDescription(String txt) {
        // Returns this so several settings can be applied in one chain.
        tv_error_description.setText(txt);
        return this;
    }

    private ErrorView setErrorDescriptionSize(float size) {
        // setTextSize with one argument takes the size in scaled pixels.
        tv_error_description.setTextSize(size);
        return this;
    }

    private ErrorView setErrorDescriptionColor(int color) {
        tv_error_description.setTextColor(color);
        return this;
    }

    /*================设置错误文字提示信息===========================*/

    /*================设置刷新===========================*/
    public ErrorView setErrorRefresh(String txt) {
        // The only public text setter here: it changes the refresh label and returns this for
        // chaining.
        tv_error_refresh.setText(txt);
        return this;
    }

    private ErrorView setErrorRefreshSize(float size) {
        tv_error_refresh.setTextSize(size);
        return this;
    }

    private ErrorView setErrorRefreshColor(int color) {
        tv_error_refresh.setTextColor(color);
        return this;
    }

    public interface onRefreshLinstener {
        void onRefresh(View v);
    }
    /*================设置刷新===========================*/

}
