/*
 * Shows a ready-made list of Views as pager pages. instantiateItem attaches the view at a position
 * to the container and returns that same view as the page key, isViewFromObject matches the key by
 * identity, and destroyItem detaches it again. The same View objects are attached again when pages
 * come back.
 */
package com.lordator.bp_road.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页的ViewPager的适配器：每页是一个已经填充好的View
 */
public class GuidePagerAdapter extends PagerAdapter {

    private List<View> views = null;

    public void setViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views != null ? views.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
