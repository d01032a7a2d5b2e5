/*
 * Full-screen image pager: the adapter gets the list of image addresses, and page changes update a
 * one-based counter and, for sample images, a caption. Taps reported by the adapter through
 * onClose toggle the overlay bar. showPage drives the counter and caption and is called both from
 * the page listener and once after the start page is set.
 */
package com.lordator.bp_road.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.PhotoPagerAdapter;
import com.chen.parsecolumnlibrary.view.PhotoViewPager;

import java.util.ArrayList;

/**
 * 查看大图："data" 为图片地址，从 "position" 开始；"flag" 为 1 时是样例图，标题显示 "ImageName" 中的名称。
 */
public class CcPhotoViewActivity2 extends Activity implements PhotoPagerAdapter.CloseLinsener {
    private ArrayList<String> mImageData;
    private ArrayList<String> imageName;
    private boolean isSample;
    private TextView tvPager;
    private TextView tvName;
    private View rlRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_photo_view2);
        PhotoViewPager viewPager = (PhotoViewPager) findViewById(R.id.mPV_photo);
        tvPager = (TextView) findViewById(R.id.tv_pager);
        tvName = (TextView) findViewById(R.id.tv_image_name);
        rlRoot = findViewById(R.id.rl_root);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
        mImageData = getIntent().getStringArrayListExtra("data");
        imageName = getIntent().getStringArrayListExtra("ImageName");
        isSample = getIntent().getIntExtra("flag", 0) == 1;
        // A missing list becomes empty so the counter can still read its size.
        if (mImageData == null) mImageData = new ArrayList<>();
        int position = getIntent().getIntExtra("position", 0);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this);
        adapter.setCloseLinsener(this);
        adapter.setData(mImageData);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        viewPager.setCurrentItem(position);
        // Called directly because setting the pager to the page it already shows, such as 0, does
        // not fire onPageSelected.
        showPage(position);
    }

    private void showPage(int position) {
        // One-based counter, e.g. position 2 of five images reads 3/5.
        tvPager.setText((position + 1) + "/" + mImageData.size());
        // The caption appears only for sample images that have a name at this index; otherwise it
        // is hidden.
        if (isSample && imageName != null && position < imageName.size()) {
            tvName.setText(imageName.get(position));
            tvName.setVisibility(View.VISIBLE);
        } else {
            tvName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClose() {
        // Hides the overlay if it is showing and shows it otherwise.
        rlRoot.setVisibility(rlRoot.isShown() ? View.GONE : View.VISIBLE);
    }
}
