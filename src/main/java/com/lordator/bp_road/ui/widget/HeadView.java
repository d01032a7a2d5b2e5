/*
 * A reusable title bar that inflates layout_common_head into itself and exposes its left button,
 * right image, right text, main title, secondary title and data line. Constructors run init, then
 * initAttr when XML attributes are given, then initEvent, so attribute-driven visibility is
 * settled before clicks are wired. Taps on the left, right image and right text go both to an
 * optional OnHeadViewClickListener and to an optional list of Action1 handlers chosen by position;
 * either or both may be set.
 */
package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.bp_road.R;

import java.util.ArrayList;
import java.util.List;

/*******
 * 标题栏
 */
public class HeadView extends LinearLayout {


    private ImageButton mLeft = null;
    private ImageView mRigth = null;
    private TextView mTile = null;
    private View root = null;
    private View m_RootView = null;
    private View mLine = null;
    private TextView mTvRight;
    private RelativeLayout rl_left;
    private TextView mTile2 = null;
    private TextView mData2 = null;


    /**
     * 设置右侧TextView的字体大小
     * @param Size 字体大小
     */

    public void setTvRightTileSize(float Size){
        if (mTvRight!=null){
            mTvRight.setTextSize(Size);
        }
    }

    public void setTvRightTileColor(int Color){
        if (mTvRight!=null){
            mTvRight.setTextColor(Color);
        }
    }
    /**
     * 是否显示右边的图片
     * @param visiblity
     */
    public void setIvRightPicture(int visiblity){
        mRigth.setVisibility(visiblity);
    }
    /**
     * 修改TextViewRight文字
     */
    public void setmTvRightText(String txt) {
        mTvRight.setText(txt);
    }

     public void setmTvRightVisibility(int visibility){
        mTvRight.setVisibility(visibility);
    }
    private OnHeadViewClickListener onHeadViewClickListener = null;
    private List<Action1> action1s = null;

    /**
     * Without attributes initAttr is skipped, so title and visibilities stay as the layout
     * inflates them.
     */
    public HeadView(Context context) {
        super(context);
        init();
        initEvent();
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        initAttr(attrs, context);
        initEvent();
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        initAttr(attrs, context);
        initEvent();
    }

    private void init() {
        // Inflating with this as parent attaches the layout to the bar, which is why mLine can be
        // found through this view as well as through root.
        root = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_head, this);
        mLeft = root.findViewById(R.id.iv_left);
        rl_left = root.findViewById(R.id.rl_left);
        mRigth = root.findViewById(R.id.iv_rigth);
        mTvRight = root.findViewById(R.id.tv_right);
        mTile = root.findViewById(R.id.tv_title);
        mTile2 = root.findViewById(R.id.tv_title_tow);
        mData2 = root.findViewById(R.id.mData);
        mLine = findViewById(R.id.mLine);
        m_RootView = root.findViewById(R.id.rl_root);
    }

    public ImageView getmLeft() {
        return mLeft;
    }

    public TextView getmTvRight() {
        return mTvRight;
    }

    public ImageView getmRigth() {
        return mRigth;
    }

    public TextView getmTile() {
        return mTile;

    }

    public void setTitle(String title) {
        mTile.setText(title);
    }

    public void setTitle2(String title) {
        mTile2.setText(title);
    }

    public void setData2(String title) {
        mData2.setText(title);
    }

    public void setTitleVisible() {
        // Switches to the two-line header when the data text is longer than four characters: five
        // characters shows mData2 and mTile2 and hides mTile, four or fewer does the reverse. Call
        // it after setData2, since it reads the current text.
        if (mData2 != null && mData2.getText().length() > 4) {
            mData2.setVisibility(View.VISIBLE);
            mTile2.setVisibility(View.VISIBLE);
            mTile.setVisibility(View.GONE);
        } else {
            mData2.setVisibility(View.GONE);
            mTile2.setVisibility(View.GONE);
            mTile.setVisibility(View.VISIBLE);
        }
    }

    private void initAttr(AttributeSet attrs, Context context) {
        // Every attribute is read before recycle; defaults are a shown bottom line, title size 16
        // and the right text off.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.headView_attrs);
        String title = ta.getString(R.styleable.headView_attrs_Tile);
        boolean isLine = ta.getBoolean(R.styleable.headView_attrs_isbottomline, true);
        Drawable leftPicture = ta.getDrawable(R.styleable.headView_attrs_leftPicture);
        Drawable rightPicture = ta.getDrawable(R.styleable.headView_attrs_RigthPicture);
        int tileSize = ta.getInt(R.styleable.headView_attrs_TileSize, 16);
        boolean isRightselect = ta.getBoolean(R.styleable.headView_attrs_rightisSelect, false);
        String strTvRigth = ta.getString(R.styleable.headView_attrs_tvRigth);
        int tileClolr = ta.getColor(R.styleable.headView_attrs_TileColor, Color.parseColor("#428BCA"));
        int rightTileClolr = ta.getColor(R.styleable.headView_attrs_tvRigthcolor, Color.parseColor("#FFFFFF"));
        int LineColor = ta.getColor(R.styleable.headView_attrs_Line_Color, Color.parseColor("#000000"));
        if (!TextUtils.isEmpty(strTvRigth)) {
            mTvRight.setText(strTvRigth);
        }
        ta.recycle();
        mTile.setText(title);
        // A plain number passed to setTextSize is taken as scaled pixels.
        mTile.setTextSize(tileSize);
        // A missing left or right drawable hides that image, which also changes which Action1 the
        // right-side taps choose.
        if (leftPicture != null) {
            mLeft.setImageDrawable(leftPicture);
        } else {
            mLeft.setVisibility(View.GONE);
        }
        if (rightPicture != null) {
            mRigth.setImageDrawable(rightPicture);
        } else {
            mRigth.setVisibility(View.GONE);
        }
        if (!isLine) {
            mLine.setVisibility(View.GONE);
        }
        // The right text appears only when rightisSelect is true and the right image is not
        // VISIBLE, so with a visible right picture the text stays hidden.
        if (isRightselect) {
            if (mRigth.getVisibility() != View.VISIBLE) {
                mTvRight.setVisibility(View.VISIBLE);
            } else {
                mTvRight.setVisibility(View.GONE);
            }

        } else {
            mTvRight.setVisibility(View.GONE);
        }
    }

    public void initEvent() {
        // onRight always receives the right image, not this text view. With the left image shown
        // and two or more actions, index 1 runs; with it hidden and exactly one action, index 0
        // runs; any other case, such as left shown with one action, runs nothing.
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onHeadViewClickListener != null) {
                    onHeadViewClickListener.onRight(mRigth);
                }
                if (action1s != null && action1s.size() >= 1) {
                    if (mLeft.isShown() && action1s.size() >= 2) {
                        action1s.get(1).onClick(mRigth);
                    } else if (!mLeft.isShown() && action1s.size() == 1) {
                        action1s.get(0).onClick(mRigth);
                    }
                }

            }
        });

        mRigth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadViewClickListener != null) {
                    onHeadViewClickListener.onRight(mRigth);
                }
                if (action1s != null && action1s.size() >= 1) {
                    // Unlike the text, the right image falls back to index 0 whenever the
                    // two-action case does not apply, so with one action left and right taps run
                    // the same handler.
                    if (mLeft.isShown() && action1s.size() >= 2) {
                        action1s.get(1).onClick(mRigth);
                    } else {
                        action1s.get(0).onClick(mRigth);
                    }
                }
            }
        });

        // The left image and the surrounding rl_left area both report onLeft and run the first
        // action.
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadViewClickListener != null) {
                    onHeadViewClickListener.onLeft(mLeft);
                }
                if (action1s != null && action1s.size() >= 1) {
                    action1s.get(0).onClick(mLeft);
                }
            }
        });
        rl_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHeadViewClickListener != null) {
                    onHeadViewClickListener.onLeft(mLeft);
                }
                if (action1s != null && action1s.size() >= 1) {
                    action1s.get(0).onClick(mLeft);
                }
            }
        });


    }

    public void setOnHeadViewClickListener(OnHeadViewClickListener onHeadViewClickListener) {
        this.onHeadViewClickListener = onHeadViewClickListener;
    }

    /**
     * Replaces any earlier handlers; the first argument serves left taps and the second serves
     * right taps while the left image is shown. isShown also turns false when an ancestor is
     * hidden.
     */
    public void setOnHeadViewClickListener(Action1... action1) {
        action1s = new ArrayList<>();
        for (int i = 0; i < action1.length; i++) {
            action1s.add(action1[i]);
        }
    }

    /**
     * 标题点击监听
     */
    public interface OnHeadViewClickListener {
        void onLeft(ImageView v);

        void onRight(ImageView v);
    }


    public View getM_RootView() {
        return m_RootView;
    }


    /**
     * Receives the left image for left taps and the right image for right taps, whatever the
     * parameter name says.
     */
    public interface Action1 {
        void onClick(ImageView left);
    }
}
