/*
 * Photo section view that inflates a layout with a four-column RecyclerView grid plus hint,
 * description, size and history views, and implements PhotoType so callers can set its adapter,
 * hints and the ll_scfl row. Clicks are passed outward: ll_scfl forwards to an IScfl callback, and
 * the expand and history rows take listeners from the caller. setMouldName matches a module name
 * against three built-in titles and shows ll_scfl only on a match. The static CheckModuleTypeInt
 * is shared by every instance and turns the description red when it is 1.
 */
package com.chen.parsecolumnlibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.interfaces.PhotoType;

import java.util.ArrayList;

public class ChPhotoView extends LinearLayout implements PhotoType {

    private View mRootView = null;

    private ArrayList<String> mImageData;
    private RecyclerView mPhotoRecycler;
    private LinearLayout ll_scfl;
    private TextView tv_phoht_tishi;
    private Context mContext;
    private TextView tv_tishi;
    private TextView tv_tishi3;
    private TextView tvDescription;
    private LinearLayout llOpen;
    private TextView tvSize;
    private ImageView igArrow;
    private TextView tvPhotoHistory;
    /**
     * Static, so one value applies to all instances; setDescription reads it at the time it is
     * called.
     */
    public static int CheckModuleTypeInt;
    /**
     * Callback for clicks on ll_scfl; while it is null, those clicks do nothing.
     */
    private IScfl iScfl;
    private ArrayList<String> ImageName;

    @Override
    public void setiScfl(IScfl iScfl) {
        this.iScfl = iScfl;
    }



    @Override
    public void setScflShow(boolean isShow) {
        if (isShow) {
            ll_scfl.setVisibility(VISIBLE);
        } else {
            ll_scfl.setVisibility(GONE);
        }
    }

    @Override
    public void setShowTiShi3(boolean isShow) {
        if (isShow) {
            tv_tishi3.setVisibility(VISIBLE);
        } else {
            tv_tishi3.setVisibility(GONE);
        }
    }


    public ChPhotoView(Context context) {
        this(context, null);
    }

    public ChPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_layout_photo, this);
        initView(mRootView);
        // initEvent must follow initView, because it attaches its listener to the ll_scfl found
        // there.
        initEvent();

    }

    private void initView(View mRootView) {
        mPhotoRecycler = (RecyclerView) mRootView.findViewById(R.id.mPhotoRecycler);
        ll_scfl = (LinearLayout) mRootView.findViewById(R.id.ll_scfl);
        tv_phoht_tishi = (TextView) mRootView.findViewById(R.id.tv_phoht_tishi);
        tv_tishi = (TextView) mRootView.findViewById(R.id.tv_tishi);
        tv_tishi3 = (TextView) mRootView.findViewById(R.id.tv_tishi3);
        tvDescription = mRootView.findViewById(R.id.tv_description);

        tvSize = mRootView.findViewById(R.id.tv_size);
        igArrow = mRootView.findViewById(R.id.ig_arrow);
        llOpen = mRootView.findViewById(R.id.ll_open);
        tvPhotoHistory = mRootView.findViewById(R.id.tv_photo_history);
        mPhotoRecycler.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    private void initEvent() {
        ll_scfl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iScfl != null) {
                    iScfl.onScflClick();
                }
            }
        });
    }

    public void setOpenRecImageListener(OnClickListener listener) {
        // A null listener is ignored, so any listener set earlier stays in place.
        if (llOpen != null && listener != null) {
            llOpen.setOnClickListener(listener);
        }
    }

    public void setHistoryVis(boolean isVis) {

        if (isVis) {
            tvPhotoHistory.setVisibility(View.VISIBLE);
        } else {
            tvPhotoHistory.setVisibility(View.GONE);
        }

    }

    public void setRecArrow(int size, boolean isChecked) {
        // The text is the open or close string, then the gong string, the count and the size
        // string. isChecked picks the close string and shang_arrow; otherwise the open string and
        // xiala_arrow are used.
        tvSize.setText((isChecked ? mContext.getString(R.string.close_str) : mContext.getString(R.string.open_str)) + mContext.getString(R.string.gong) + size + mContext.getString(R.string.size));
        if (isChecked) {
            igArrow.setImageResource(R.mipmap.shang_arrow);
        } else {
            igArrow.setImageResource(R.mipmap.xiala_arrow);
        }
    }

    public void setPhotoHistoryClick(OnClickListener historyClick) {
        if (tvPhotoHistory != null) {
            // Unlike setOpenRecImageListener, a null listener is passed on here.
            tvPhotoHistory.setOnClickListener(historyClick);
        }
    }

    /**
     * 设置描述文字
     *
     * @param description
     */
    public void setDescription(String description) {
        //如果不为空&&不等于null 才显示
        if (!TextUtils.isEmpty(description) && !(description.equals("null"))) {
            // The description is only ever made visible here; an empty or "null" text leaves it in
            // whatever state it had.
            tvDescription.setVisibility(VISIBLE);
            tvDescription.setText(description);
            if (CheckModuleTypeInt == 1) {
                tvDescription.setTextColor(Color.parseColor("#FF0000"));
            }
        }

    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter, int size) {
        mPhotoRecycler.setAdapter(adapter);
        if (size == 0) {
            tv_tishi.setVisibility(GONE);
        } else {
            tv_tishi.setVisibility(GONE);
        }
    }

    @Override
    public void setTiShi(String Tishi) {
        // Only an empty hint hides tv_tishi; a non-empty hint leaves it unchanged.
        if (TextUtils.isEmpty(Tishi)) {
            tv_tishi.setVisibility(GONE);
        }
    }


    /**
     * 疾病史影像版块
     *
     * @param MouldName
     */
    @Override
    public void setMouldName(String MouldName) {
        initImageName(MouldName);
    }

    /**
     * 本地图片跟标题对应起来，默认加载这些图片
     */
    private void initImageName(String mouldName) {
        // Three asset images named 0.jpg, 1.jpg and 2.jpg line up by index with the three titles
        // below.
        mImageData = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            String uri = "file:///android_asset/" + (i) + ".jpg";
            mImageData.add(uri);
        }

        ImageName = new ArrayList<>();
        ImageName.add(mContext.getString(R.string.liver_function_detection));
        ImageName.add(mContext.getString(R.string.renal_function_detection));
        ImageName.add(mContext.getString(R.string.routine_blood_test));

        boolean flag = false;
        String key = "";
        // Only names longer than 4 characters use a 3-character prefix as the key. Shorter names
        // use the whole name as the key.
        if (mouldName.length() > 4) {
            key = mouldName.substring(0, 3);
        } else {
            key = mouldName;
        }

        // On the first title containing the key, both lists shrink to one entry: ImageName keeps
        // the module name and mImageData keeps the image at the matched index. The list size then
        // drops to 1, so the loop ends. For example, a match at index 1 keeps 1.jpg and stops
        // because i becomes 2.
        for (int i = 0; i < ImageName.size(); i++) {
            if (ImageName.get(i).contains(key)) {
                flag = true;
                ImageName.clear();
                ImageName.add(mouldName);

                String mImage = mImageData.get(i);
                mImageData.clear();
                mImageData.add(mImage);
            }
        }

        // ll_scfl shows only when some title matched; otherwise it is hidden.
        if (flag) {
            ll_scfl.setVisibility(VISIBLE);
        } else {
            ll_scfl.setVisibility(GONE);
        }
    }

    /**
     * Implemented by callers to react to clicks on ll_scfl, and registered through setiScfl.
     */
    public interface IScfl {
        void onScflClick();
    }
}
