/*
 * Builds one centred text page for each entry of the help_pages string array and shows them in a
 * pager. A single button moves forward and, on the last page, closes the screen.
 */
package com.lordator.bp_road.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.bp_road.R;
import com.lordator.bp_road.adapter.GuidePagerAdapter;
import com.lordator.bp_road.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入首页时的帮助页：逐页说明各个标签，最后一页“知道了”关闭。
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.mViewPager);
        final Button btnNext = (Button) findViewById(R.id.btn_next);
        final List<View> views = new ArrayList<>();
        for (String text : getResources().getStringArray(R.array.help_pages)) {
            TextView page = new TextView(this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(18);
            page.setText(text);
            views.add(page);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter();
        adapter.setViews(views);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Relabels the button on the last page; page 0 keeps the label from the layout,
                // since showing the first page on start does not fire this callback.
                btnNext.setText(position == views.size() - 1 ? R.string.help_know : R.string.help_next);
            }
        });
        btnNext.setOnClickListener(v -> {
            // Before the last page a click moves one page on, and on the last page it finishes, so
            // with a single page the first click closes the screen.
            if (viewPager.getCurrentItem() < views.size() - 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            } else {
                finish();
            }
        });
    }
}
