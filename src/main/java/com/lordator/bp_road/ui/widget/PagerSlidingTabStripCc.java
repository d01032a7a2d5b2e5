package com.lordator.bp_road.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The tab strip with a count after each page title, e.g. "未提交(3)".
 */
public class PagerSlidingTabStripCc extends PagerSlidingTabStrip {

    private List<String> titleCount;

    public PagerSlidingTabStripCc(Context context) {
        super(context);
    }

    public PagerSlidingTabStripCc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The counts of the tabs, by position.
     */
    public void setTitleCount(List<String> titleCount) {
        this.titleCount = titleCount;
        updateTabStyles();
    }

    @Override
    protected CharSequence getTabText(int position, CharSequence title) {
        if (titleCount == null || position >= titleCount.size()) {
            return title;
        }
        return title + "(" + titleCount.get(position) + ")";
    }
}
