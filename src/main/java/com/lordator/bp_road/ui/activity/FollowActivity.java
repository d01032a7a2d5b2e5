/*
 * Picks the header title from the case type and passes the same case type to the tab pager adapter
 * and to the search screen, so the list and the search stay on one kind of data. The tabs are
 * built from the adapter's pages by setupWithViewPager.
 */
package com.lordator.bp_road.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.FollowAdapter;
import com.lordator.bp_road.base.BaseActivity;
import com.lordator.bp_road.ui.widget.HeadView;

/**
 * 随访提醒；CASETYPE 为 100（未提交数据）或 101（计划外访视）时列出对应数据。右上角搜索同一类数据。
 */
public class FollowActivity extends BaseActivity {
    /**
     * Kept as the raw string extra; null or any other value selects the general reminder title.
     */
    private String caseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        caseType = getIntent().getStringExtra(PatientSearchActivity.caseType);
        HeadView headView = (HeadView) findViewById(R.id.mHeadView);
        // Compared as strings, so the extra must be put as a String; getStringExtra gives null for
        // an int extra.
        if ("100".equals(caseType)) {
            headView.setTitle(getString(R.string.follow_unsubmitted));
        } else if ("101".equals(caseType)) {
            headView.setTitle(getString(R.string.follow_unplanned));
        } else {
            headView.setTitle(getString(R.string.follow_remind));
        }
        headView.setOnHeadViewClickListener(new HeadView.OnHeadViewClickListener() {
            @Override
            public void onLeft(ImageView ivleft) {
                finish();
            }

            @Override
            public void onRight(ImageView ivright) {
                Intent intent = new Intent(FollowActivity.this, PatientSearchActivity.class);
                // The flag and the case type tell the search screen to search follow-up data of
                // this type.
                intent.putExtra(PatientSearchActivity.Follow, true);
                intent.putExtra(PatientSearchActivity.caseType, caseType);
                startActivity(intent);
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FollowAdapter(getSupportFragmentManager(), caseType));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
