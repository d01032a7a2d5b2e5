/*
 * Reusable placeholder for empty content: a LinearLayout that inflates an icon and a description
 * into itself and lets callers replace both. Tapping the icon asks the registered
 * EmptyDataViewClick to refresh. Nothing happens if no listener is set.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.bp_road.R;

public class EmptyDataView extends LinearLayout {
    //  容器View，用于加载空布局
    private View mContainLayout;
    //  iv_empty_icon：图标
    private ImageView mIvEmptyIcon;
    //  tv_empty_description：描述文字
    private TextView mTvEmptyDescription;

    private EmptyDataViewClick emptyDataViewClick;

    public EmptyDataView(Context context) {
        // Each constructor chains to the three-argument one, so init runs exactly once however the
        // view is created.
        this(context, null);
    }

    public EmptyDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setEmptyDataViewClick(EmptyDataViewClick emptyDataViewClick) {
        this.emptyDataViewClick = emptyDataViewClick;
    }

    /**
     * Because the layout is inflated with this view as the attached root, the returned view is
     * this view itself, and ById searches the newly added children.
     */
    public void init(Context context) {
        //  加载空数据布局
        mContainLayout = LayoutInflater.from(context).inflate(R.layout.layout_common_emptydata, this);

        mIvEmptyIcon = (ImageView) ById(R.id.iv_empty_icon);
        mTvEmptyDescription = (TextView) ById(R.id.tv_empty_description);

        mIvEmptyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyDataViewClick != null) {
                    emptyDataViewClick.refresh();
                }
            }
        });

    }

    private View ById(int id) {
        return mContainLayout.findViewById(id);
    }

    //设置ImageView 的图片 drawable
    public void setIvEmptyIcon(Drawable drawable) {
        // Works only after init has found the icon, which every constructor ensures.
        mIvEmptyIcon.setImageDrawable(drawable);
    }

    //设置TextView 的提示信息
    public void setmTvEmptyDescription(String msg) {
        mTvEmptyDescription.setText(msg);
    }

    public interface EmptyDataViewClick {
        void refresh();
    }

}
