/*
 * Full-screen pager over the image paths passed in the "data" extra, opened at the "position"
 * extra, with a "current/total" counter. Empty and "null" entries are removed first, and the start
 * index is shifted to match, so the pager, the counter and the mosaic result all index the same
 * filtered list. The back icon closes the screen. When "show_mosaic" is true, a mosaic button
 * returns the current path as EXTRA_IMAGE_OPEN_PATH with RESULT_OK. Taps reported by the adapter
 * toggle rl_root.
 */
package com.chen.parsecolumnlibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chen.parsecolumnlibrary.R;
import com.chen.parsecolumnlibrary.view.PhotoViewPager;
import com.lordator.bp_road.adapter.PhotoPagerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PhotoViewActivity extends Activity implements PhotoPagerAdapter.CloseLinsener {
    private PhotoViewPager mPV_photoView;
    /**
     * 所有图片地址
     */
    private ArrayList<String> mImageData;
    /**
     * Starts as the caller's index; after initData it indexes the filtered list.
     */
    private int mImagePosition;
    private RelativeLayout rl_root;
    /**
     * Static, so one Picasso instance is created on first use and kept across activity instances.
     */
    private static Picasso picasso;
    private TextView tv_pager;
    private PhotoPagerAdapter photoPagerAdapter;
    private ImageView iv_left;
    private TextView tv_mosaic;
    /**
     * 去除空对象
     */
    private ArrayList<String> mTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parsecolumnlibrary_activity_photo_view2);
        // The order matters: initData writes to the views found by initView, and initAdapter needs
        // the filtered list and index that initData builds.
        initView();
        initData();
        initEvent();
        initAdapter();

    }
    private void initEvent() {
        mPV_photoView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions are zero-based, hence +1; mImageData already points at the
                // filtered list, so the total matches the page count.
                tv_pager.setText((position + 1) + "/" + mImageData.size());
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
        // The picture shown goes back to the caller, which opens it in the mosaic editor.
        tv_mosaic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCurrentItem indexes mTemp, the same list handed to the adapter.
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_IMAGE_OPEN_PATH", mTemp.get(mPV_photoView.getCurrentItem())));
                finish();
            }
        });
    }
    private void initAdapter() {
        photoPagerAdapter = new PhotoPagerAdapter(this);
        photoPagerAdapter.setCloseLinsener(this);
        photoPagerAdapter.setData(mTemp);
        mPV_photoView.setAdapter(photoPagerAdapter);
        // The start index was already mapped onto the filtered list in initData.
        mPV_photoView.setCurrentItem(mImagePosition);
    }
    private void initData() {
        if (picasso == null) {
            picasso = Picasso.with(this);
        }
        mImageData = getIntent().getStringArrayListExtra("data");
        mImagePosition = getIntent().getIntExtra("position", 0);
        // The mosaic button is hidden unless the caller explicitly passes true.
        tv_mosaic.setVisibility(getIntent().getBooleanExtra("show_mosaic", false) ? View.VISIBLE : View.GONE);
        if (mImageData != null) {
            mTemp = new ArrayList<>();
            // Keeps the requested index fixed while mImagePosition is decremented inside the loop.
            int start = mImagePosition;
            for (int sx = 0; sx < mImageData.size(); sx++) {
                String s = mImageData.get(sx);
                if (TextUtils.isEmpty(s) || s.equals("null")) {
                    // Each dropped entry before the requested one moves the index down by one.
                    // Example: ["a","","b","null","c"] with position 2 drops index 1 (1<2,
                    // position becomes 1) and index 3 (not before 2), giving [a,b,c] at 1, still
                    // "b". If the requested entry itself is dropped, the index lands on the next
                    // kept entry.
                    if (sx < start) mImagePosition--;
                    continue;
                }
                mTemp.add(mImageData.get(sx));
            }
            mImageData = mTemp;
            // The listener fires only on page changes, so the first counter text is set here, for
            // example "2/3".
            tv_pager.setText((mImagePosition + 1) + "/" + mTemp.size());
        }
    }
    private void initView() {
        mPV_photoView = (PhotoViewPager) findViewById(R.id.pv_photo);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        tv_pager = (TextView) findViewById(R.id.tv_pager);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_mosaic = (TextView) findViewById(R.id.tv_mosaic);
    }
    @Override
    public void onClose() {
        // Each call flips rl_root between shown and hidden.
        if (rl_root.isShown()) {
            rl_root.setVisibility(View.GONE);
        } else {
            rl_root.setVisibility(View.VISIBLE);
        }
    }
}
