/*
 * Bottom popup listing Option rows for single or multiple choice. The constructor inflates the
 * layout, binds its views and configures the window. setCheckMode must be called next: it builds
 * the matching adapter and click handlers, and setTitleDate, getCheckBoxStatus and the list all
 * depend on it. show hides the keyboard, dims the host Activity window to alpha 0.7 and opens the
 * popup. The dismiss listener installed in showAtLocation restores alpha 1. Single mode reports a
 * tapped row through OnSingleClick and closes; multiple mode hands the adapter's selection map to
 * OnConfirm when the confirm button is pressed.
 */
package com.chen.parsecolumnlibrary.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.adapter.MulAdapter;
import com.chen.parsecolumnlibrary.adapter.SingleAdapter;
import com.chen.parsecolumnlibrary.columnentity.Option;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CheckTool extends PopupWindow {
    public static final int SingleMode = 1;
    public static final int MulMode = 2;
    public static final String ACTION_SHOW_IMAGE = "com.chen.parsecolumnlibrary.tools.showimage";
    private View view;
    private ImageView iv_chacha;
    private ListView mlv;
    OnConfirm onConfirm;
    OnSingleClick onSingleClick;
    private Button btn_confirm;
    MulAdapter mulAdapter;
    SingleAdapter singleAdapter;
    private TextView tv_title;
    /**
     * Stays 0 until setCheckMode runs; while it is 0, initEvent binds no item or confirm handlers.
     */
    private int modeType = 0;


    public interface OnSingleClick {
        void itemClick(int position);

        //是否显示单选按钮
        public boolean getYesRadio();

        //设置单选按钮不能点击
        public boolean getShiShow();
    }

    public interface OnConfirm {
        public void onConfirmOk(LinkedHashMap<Integer, Boolean> isSelected);
    }

    private Activity activity;
    private Context mContext;
    private final Window window;

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    public CheckTool(Context context, List<Option> optionArrayList) {
        super(context);
        mContext = context;
        activity = (Activity) context;
        // A null option list is replaced with an empty one, so size checks and adapters receive a
        // list.
        this.optionArrayList = optionArrayList == null ? new ArrayList<Option>() : optionArrayList;
        view = LayoutInflater.from(context).inflate(R.layout.take_photo_pop, null);
        initView(view);
        // Kept so the dismiss listener restores alpha on the same window that show dims.
        window = activity.getWindow();
        initCheckView();
    }

    /**
     * Values other than SingleMode and MulMode are stored but build no adapter and bind no
     * handlers.
     */
    public void setCheckMode(int checkMode) {
        modeType = checkMode;
        switch (checkMode) {
            case SingleMode:
                initSingle();
                break;
            case MulMode:
                initCheck();
                break;
        }
    }

    private void initSingle() {
        singleAdapter = new SingleAdapter(mContext, optionArrayList);
        // Row 0 is built and measured with unspecified constraints (measure(0, 0)) to get one
        // row's natural height.
        View view = singleAdapter.getView(0, null, mlv);
        view.measure(0, 0);
        int mysize = view.getMeasuredHeight();
        // 列表最大高度取屏幕高度的一半
        int ScreenHeight = getScreenHeight(mContext) / 2;
        // 设置ListView填充的父布局
        ViewGroup.LayoutParams params = mlv.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        //防止系统高度不一致导致数据显示不了
        params.height = ScreenHeight - 20;
        mlv.setLayoutParams(params);
        mlv.setAdapter(singleAdapter);
        initEvent();
    }

    private void initCheck() {
        mulAdapter = new MulAdapter(mContext, optionArrayList);
        View view = mulAdapter.getView(0, null, mlv);
        view.measure(0, 0);
        int mysize = view.getMeasuredHeight();
        // 列表最大高度取屏幕高度的一半
        int ScreenHeight = getScreenHeight(mContext) / 2;
        // 设置ListView填充的父布局
        if (ScreenHeight < mysize * optionArrayList.size()) {
            ViewGroup.LayoutParams params = mlv.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            //防止系统高度不一致导致数据显示不了
            params.height = ScreenHeight - 20;
            mlv.setLayoutParams(params);
        }
        mlv.setAdapter(mulAdapter);
        initEvent();

    }

    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    /**
     * Pre-selects saved values in the adapter created by setCheckMode. Single mode passes the
     * string unchanged; multiple mode splits it on commas, so "a,b" becomes ["a", "b"]. Null or
     * empty input changes nothing.
     */
    public void setTitleDate(String date) {

        if (modeType == SingleMode) {
            if (!TextUtils.isEmpty(date)) {
                Log.i("jsc-CheckTool", "setTitleDate: " + date);
                singleAdapter.EditDate(date);
            }

        } else if (modeType == MulMode) {
            if (!TextUtils.isEmpty(date)) {
                String[] split = date.split(",");
                Log.i("jsc-CheckTool", "setTitleDate: " + split.toString());

                mulAdapter.EditDate(split);
            }
        }
    }

    /**
     * The popup is anchored at the bottom centre of the Activity's decor view, so it appears over
     * the whole screen.
     */
    public void show() {
        Constant.closeKeyboar(activity);
        params = activity.getWindow().getAttributes();
        params.alpha = 0.7f;
        activity.getWindow().setAttributes(params);
        showAtLocation(window.getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initView(View view) {
        iv_chacha = view.findViewById(R.id.iv_chacha);
        mlv = view.findViewById(R.id.mlv);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        tv_title = view.findViewById(R.id.tv_title);
    }

    private WindowManager.LayoutParams params;
    private List<Option> optionArrayList;


    /**
     * The close icon dismisses in both modes. Single mode hides the confirm button because tapping
     * a row already dismisses and reports the choice.
     */
    private void initEvent() {
        iv_chacha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if (modeType == SingleMode) {
            btn_confirm.setVisibility(View.GONE);
            singleAdapter.setiOnItemClick(new SingleAdapter.IOnItemClick() {
                @Override
                public void onItemClick(int i) {
                    dismiss();
                    if (onSingleClick != null) {
                        onSingleClick.itemClick(i);
                    }
                }
            });
        } else if (modeType == MulMode) {
            btn_confirm.setVisibility(View.VISIBLE);
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm does not close the popup. The listener receives the adapter's
                    // selection map and must dismiss the popup itself, for example with
                    // Checkdismiss.
                    if (onConfirm != null) {
                        onConfirm.onConfirmOk(mulAdapter.getIsSelected());
                    }
                }
            });
        }

    }

    /**
     * Full width with wrapping height, focusable and outside-touchable. It has a translucent black
     * background (alpha 0xb0) and the take_photo_anim animation style.
     */
    private void initCheckView() {
        this.setOutsideTouchable(true);
        this.setContentView(view);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.take_photo_anim);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch released at a y above the top of pop_layout, on the content view outside
                // the panel, dismisses the popup. Every touch on the content view is consumed.
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    public void Checkdismiss() {
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params = window.getAttributes();
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
    }

    public static int getScreenHeight(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        // 屏幕高度
        int heightPixels = outMetrics.heightPixels;
        return heightPixels;
    }

    public OnConfirm getOnConfirm() {
        return onConfirm;
    }

    public void setOnConfirm(OnConfirm onConfirm) {
        this.onConfirm = onConfirm;
    }

    public OnSingleClick getOnSingleClick() {
        return onSingleClick;
    }

    public void setOnSingleClick(OnSingleClick onSingleClick) {
        this.onSingleClick = onSingleClick;
    }

    /**
     * Reads from the single-choice adapter, so SingleMode must have been set first or
     * singleAdapter is null.
     */
    public int getCheckBoxStatus(int dp) {
        return singleAdapter.getIsShowCheckBox(dp);
    }
}
