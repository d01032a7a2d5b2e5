/*
 * Shows a three-page swipeable introduction with a row of dot indicators. When the user leaves it,
 * it stores an "isFrist" flag in shared preferences so later launches go straight to
 * LoginActivity. onCreate checks that flag, then builds the screen in a fixed order: initView
 * finds the pager, the skip button and the dot container. initData inflates the three pages and
 * adds one dot per page, initAdapter hands the pages to the pager, and initEvent wires the exits.
 * The skip button, the submit button on the third page and an idle stop on the last page each
 * write the same flag, open LoginActivity and finish.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.GuidePagerAdapter;
import com.lordator.bp_road.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {
    private static final String TAG = GuideActivity.class.getSimpleName();
    private ViewPager mViewPager;
    private Button btn_next;
    private LinearLayout mLinearLayout;
    private Button btn_submit;
    private List<View> views = null;
    private List<ImageView> imageViews = null;
    /**
     * Last scroll state seen by onPageScrollStateChanged, kept to tell a settle animation that
     * ends on the last page apart from a drag that ends there.
     */
    private int mState;
    private int currentPosition;//当前位置

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The flag reads false until something has written it, so a fresh install shows the guide;
        // once any exit has stored true, LoginActivity is started instead.
        if (getSharedPreferences("isFrist", MODE_PRIVATE).getBoolean("isFrist", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        // The order matters: initData adds dots to mLinearLayout found by initView, initAdapter
        // needs the page list from initData, and initEvent needs btn_submit, which initData finds.
        setContentView(R.layout.activity_guide);
        initView();
        initData();
        initAdapter();
        initEvent();
    }

    private void initEvent() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit() writes synchronously, so the flag is stored before LoginActivity starts
                // and this activity finishes.
                getSharedPreferences("isFrist", MODE_PRIVATE)
                        .edit().putBoolean("isFrist", true).commit();
                Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSharedPreferences("isFrist", MODE_PRIVATE)
                        .edit().putBoolean("isFrist", true).commit();
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                finish();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i(TAG, "onPageScrolled: " + position);
                // onPageScrolled reports the leftmost visible page, so while the user drags on
                // page 2 (the last one) currentPosition stays 2.
                currentPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                // Lights exactly one dot; for example, position 1 gives unchecked, checked,
                // unchecked.
                for (int i = 0; i < imageViews.size(); i++) {
                    imageViews.get(i).setImageResource(i == position ? R.mipmap.circle_check : R.mipmap.circle_default);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i(TAG, "onPageScrollStateChanged: " + state);
                // A swipe that lands on page 2 ends with SETTLING then IDLE, so the stored
                // SETTLING state blocks the exit. IDLE after any other state with currentPosition
                // 2, such as a drag on the last page that needs no settle, leaves the guide.
                if (mState != ViewPager.SCROLL_STATE_SETTLING) {
                    if (state == ViewPager.SCROLL_STATE_IDLE &&
                            currentPosition == 2) {
                        getSharedPreferences("isFrist", MODE_PRIVATE)
                                .edit().putBoolean("isFrist", true).commit();
                        startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                        finish();
                    }
                }
                mState = state;
            }
        });
    }

    private void initAdapter() {
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        adapter.setViews(views);
        mViewPager.setAdapter(adapter);
    }

    private void initData() {
        views = new ArrayList<View>();
        View guide1 = View.inflate(this, R.layout.layout_guide1, null);
        View guide2 = View.inflate(this, R.layout.layout_guide2, null);
        View guide3 = View.inflate(this, R.layout.layout_guide3, null);
        // The submit button belongs to the third page's layout, so it is looked up in the inflated
        // guide3 view rather than in the activity.
        btn_submit = guide3.findViewById(R.id.btn_submit);
        views.add(guide1);
        views.add(guide2);
        views.add(guide3);

        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Gives a 20-pixel right margin between dots; the same LayoutParams object is shared by
        // every dot.
        layoutParam.setMargins(0, 0, 20, 0);
        imageViews = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            ImageView imageView = new ImageView(this);
            // The first dot starts checked to match the pager's initial page 0, because
            // onPageSelected is not called for that page.
            if (i == 0) {
                imageView.setImageResource(R.mipmap.circle_check);
            } else {
                imageView.setImageResource(R.mipmap.circle_default);
            }
            imageViews.add(imageView);
            imageView.setLayoutParams(layoutParam);
            mLinearLayout.addView(imageView);
        }
    }

    private void initView() {
        mViewPager = findViewById(R.id.mViewPager);
        btn_next = findViewById(R.id.btn_next);
        mLinearLayout = findViewById(R.id.mLinearLayout);
    }
}
