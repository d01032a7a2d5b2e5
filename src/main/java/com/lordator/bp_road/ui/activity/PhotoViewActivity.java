/*
 * Shows a swipeable preview of the image paths passed in the launching Intent, then hands a chosen
 * path or an OCR result back to the caller. onCreate binds views, reads and filters the extras,
 * wires the toolbar and page listener, and then installs the pager adapter over the filtered list.
 * Unless the "bigimage" extra is "1", it acts at once. For POTIONTYPE 1 or 2 it opens OcrActivity
 * with request code 3001; for any other type it returns the current path after a short delay.
 * pageIndex is the shared cursor that every forwarded or returned "path" reads from mTemp.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.PhotoPagerAdapter;
import com.chen.parsecolumnlibrary.view.PhotoViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * Description：图片预览类
 */
public class PhotoViewActivity extends Activity implements PhotoPagerAdapter.CloseLinsener {
    /**
     * Intent extra key for an alternate image path. When it is non-empty, it is sent to
     * OcrActivity as PHOTOURL in place of the current page's path.
     */
    public static final String CUTPICTURE = "CUTPICTURE";
    /**
     * Paths from the "data" extra. After initData it refers to the same filtered list as mTemp.
     */
    private ArrayList<String> mImageData;
    private ArrayList<String> mTemp;
    /**
     * Start page taken from the "position" extra. initData shifts it down once for each entry
     * dropped before it.
     */
    private int mImagePosition;
    private PhotoPagerAdapter photoPagerAdapter;
    private PhotoViewPager mPV_photoView;
    private RelativeLayout rl_root;
    private TextView tv_pager;
    private String TAG = PhotoViewActivity.class.getSimpleName();
    public static final String POTIONTYPE = "POTIONTYPE";

    private ImageView iv_left, iv_left_rotate, iv_ocr, iv_ok, iv_right_rotate;
    private TextView tv_title;
    /**
     * Mode from the POTIONTYPE extra, default 0. Values 1 and 2 route through OcrActivity and
     * choose the result code sent back; any other value returns the path directly.
     */
    private int typeStr = 0;
    private String cutStr = "";
    /**
     * Stays "0" unless the "bigimage" extra is present. A value of "1" turns off the automatic OCR
     * launch or path return in onCreate.
     */
    private String bigimg = "0";
    /**
     * Result code used when a bare path is returned without going through OCR.
     */
    public static int PhotoViewActivityResult = 30004;
    //屏幕旋转 角度控制
    int rotatioinIndex = 0;
    int[] rotationArray = new int[]{0, 90, 180, 270, 360, -270, -180, -90};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view3);
        // initView must run first because initData writes to tv_title. initData must run before
        // initAdapter, which pages over the filtered mTemp. initEvent registers the page listener
        // before the adapter sets the start page.
        initView();
        initData();
        initEvent();
        initAdapter();
        //非大图模式时 跳转OCR或直接返回图片路径
        if (!bigimg.equals("1")) {
            initOcrClick();
        }
    }

    //控制屏幕旋转的索引
    private int getIndex(String type) {
        if (type.equals("right")) {
            if (rotatioinIndex == 4) {
                rotatioinIndex = 1;
                return rotatioinIndex;
            } else {
                ++rotatioinIndex;
            }
        } else if (type.equals("left")) {
            if (rotatioinIndex == 0) {
                return rotatioinIndex = 5;
            } else {
                --rotatioinIndex;
            }
        }
        Log.i("jsc", "getIndex: " + rotatioinIndex);
        return rotatioinIndex;
    }

    private void initEvent() {
        mPV_photoView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps pageIndex in step with the visible page so the OCR and OK actions use that
                // page's path. The title is 1-based, so position 0 of 3 images reads "1/3".
                pageIndex = position;
                tv_title.setText((position + 1) + "/" + mImageData.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_left_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPV_photoView.setPivotX(mPV_photoView.getWidth() / 2);
                mPV_photoView.setPivotY(mPV_photoView.getHeight() / 2);
                //反向90度
                rotatioinIndex = rotatioinIndex - 90;
                // rotatioinIndex holds accumulated degrees here, and rotation() animates to that
                // absolute angle. Each tap turns the view 90 degrees further, so two left taps
                // from 0 end at -180.
                mPV_photoView.animate().rotation(rotatioinIndex);

            }
        });
        iv_right_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mPV_photoView.setPivotX(mPV_photoView.getWidth() / 2);
                mPV_photoView.setPivotY(mPV_photoView.getHeight() / 2);
                //正向90度
                rotatioinIndex = rotatioinIndex + 90;
                // Mirrors the left button: three taps from 0 end at 270 degrees.
                mPV_photoView.animate().rotation(rotatioinIndex);

            }
        });
        iv_ocr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens OCR for the current page in any mode, using cutStr instead of the page's
                // path when cutStr is set. The page's own path is still sent as "path" so it can
                // be echoed back.
                Intent intent = new Intent(PhotoViewActivity.this, OcrActivity.class);
                if (!TextUtils.isEmpty(cutStr))
                    intent.putExtra(OcrActivity.PHOTOURL, cutStr);
                else
                    intent.putExtra(OcrActivity.PHOTOURL, mImageData.get(pageIndex).toString());
                intent.putExtra("path", mTemp.get(pageIndex).toString());
                intent.putExtra(POTIONTYPE, typeStr);
                startActivityForResult(intent, 3001);
            }
        });
        iv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "onClick: " + typeStr);
                // Types 1 and 2 go through OCR exactly as the OCR button does, and the answer
                // arrives in onActivityResult.
                if (typeStr == 1 || typeStr == 2) {
                    Intent intent = new Intent(PhotoViewActivity.this, OcrActivity.class);
                    if (!TextUtils.isEmpty(cutStr))
                        intent.putExtra(OcrActivity.PHOTOURL, cutStr);
                    else
                        intent.putExtra(OcrActivity.PHOTOURL, mImageData.get(pageIndex).toString());
                    intent.putExtra("path", mTemp.get(pageIndex).toString());
                    intent.putExtra(POTIONTYPE, typeStr);
                    startActivityForResult(intent, 3001);
                } else {
                    // Any other type returns the current page's path at once under
                    // PhotoViewActivityResult.
                    Intent intent1 = new Intent();
                    intent1.putExtra("path", mTemp.get(pageIndex));
                    setResult(PhotoViewActivityResult, intent1);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed OCR request is relayed. A cancel or any other code leaves this screen
        // open.
        if (requestCode == 3001 && (resultCode == RESULT_OK || resultCode == OcrActivity.XCG_RESULT_OK)) {
            String RESULT = data.getStringExtra("RESULT");
            Intent intent = new Intent();
            intent.putExtra("RESULT", RESULT);
            // Returns the shown page's path together with the recognised text.
            intent.putExtra("path", mTemp.get(pageIndex));
            // Type 1 reports with OcrActivity's own code and type 2 with RESULT_OK. Any other type
            // sets no result before finishing.
            if (typeStr == 1)
                setResult(OcrActivity.XCG_RESULT_OK, intent);
            else if (typeStr == 2)
                setResult(RESULT_OK, intent);
            finish();
            Log.i("ocr", "ocr---result: " + RESULT);
        }
    }

    /**
     * 初始化 适配器
     */
    private void initAdapter() {
        // The adapter reports taps through CloseLinsener to onClose. It pages over the filtered
        // mTemp, so pager positions line up with pageIndex and mImageData.
        photoPagerAdapter = new PhotoPagerAdapter(this);
        photoPagerAdapter.setCloseLinsener(this);
        photoPagerAdapter.setData(mTemp);
        mPV_photoView.setAdapter(photoPagerAdapter);
        mPV_photoView.setCurrentItem(mImagePosition);
    }

    /**
     * 获取数据    类型 图片所在位置
     */
    private void initData() {

        mImageData = getIntent().getStringArrayListExtra("data");
        cutStr = getIntent().getStringExtra(CUTPICTURE);
        // bigimg keeps its default "0" when this extra is absent.
        if (getIntent().getStringExtra("bigimage") != null) {
            bigimg = getIntent().getStringExtra("bigimage");
        }
        Log.i("jsc", "initData: " + mImageData.toString());

        // Both values default to 0 when the caller leaves them out.
        mImagePosition = getIntent().getIntExtra("position", 0);
        typeStr = getIntent().getIntExtra(POTIONTYPE, 0);

        // Blank entries and the literal text "null" are dropped, and mImageData then points at the
        // same filtered list, so one index fits both. The incoming "position" indexes the caller's
        // list, so it moves back by each entry dropped before it: ["a", "", "b"] with position 2
        // becomes ["a", "b"], the title reads "2/2", and the page shows "b".
        if (mImageData != null) {
            mTemp = new ArrayList<>();
            int start = mImagePosition;
            for (int i = 0; i < mImageData.size(); i++) {
                String ox = mImageData.get(i);
                if (!TextUtils.isEmpty(ox) && !ox.equals("null")) {
                    mTemp.add(mImageData.get(i));
                } else if (i < start) {
                    mImagePosition--;
                }
            }
            mImageData = mTemp;
            tv_title.setText((mImagePosition + 1) + "/" + mTemp.size());
        }

    }

    /**
     * Index of the current page within the filtered list. It starts at 0 and is changed only by
     * onPageSelected.
     */
    private int pageIndex = 0;

    /**
     * 文件夹内文件清除
     */
    private boolean deleteFolderFile(String filePath, boolean deleteThisPath) {

        try {

            File file = new File(filePath);
            if (file.isDirectory()) {//如果是文件夹
                File files[] = file.listFiles();
                for (File value : files) {
                    deleteFolderFile(value.getAbsolutePath(), true);
                }
            }
            if (deleteThisPath) {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    if (file.listFiles().length == 0) {
                        file.delete();
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 初始化 view
     */
    private void initView() {
        mPV_photoView = (PhotoViewPager) findViewById(R.id.mPV_photo);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        tv_pager = (TextView) findViewById(R.id.tv_pager);
        tv_title = (TextView) findViewById(me.nereo.multi_image_selector.R.id.tv_title);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left_rotate = (ImageView) findViewById(R.id.iv_left_rotate);
        iv_right_rotate = (ImageView) findViewById(R.id.iv_right_rotate);
        iv_ocr = (ImageView) findViewById(R.id.iv_ocr);
        iv_ok = (ImageView) findViewById(R.id.iv_ok);

    }


    @Override
    public void onClose() {
        // Called by the adapter through CloseLinsener. Each call flips rl_root between shown and
        // gone, so two calls restore the starting state.
        if (rl_root.isShown()) {
            rl_root.setVisibility(View.GONE);
        } else {
            rl_root.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 如果typeStr为1或2 跳转至OCR页面   否则 返回图片path
     */
    private void initOcrClick() {
        if (typeStr == 1 || typeStr == 2) {
            Intent intent = new Intent(PhotoViewActivity.this, OcrActivity.class);
            if (!TextUtils.isEmpty(cutStr))
                intent.putExtra(OcrActivity.PHOTOURL, cutStr);
            else
                intent.putExtra(OcrActivity.PHOTOURL, mImageData.get(pageIndex).toString());
            // Both branches hide the OK and rotate buttons before leaving the screen.
            iv_ok.setVisibility(View.GONE);
            iv_left_rotate.setVisibility(View.GONE);
            iv_right_rotate.setVisibility(View.GONE);
            intent.putExtra("path", mTemp.get(pageIndex).toString());
            intent.putExtra(POTIONTYPE, typeStr);
            startActivityForResult(intent, 3001);
        } else {
            iv_ok.setVisibility(View.GONE);
            iv_left_rotate.setVisibility(View.GONE);
            iv_right_rotate.setVisibility(View.GONE);

            // Waits 500 ms on a worker thread, then returns the current page's path under
            // PhotoViewActivityResult and closes. An interrupt during the wait skips the return.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        Intent intent = new Intent();
                        intent.putExtra("path", mTemp.get(pageIndex));
                        setResult(PhotoViewActivityResult, intent);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }




}
