package com.lordator.bp_road.base;

import android.os.Bundle;
import android.view.View;

/**
 * A fragment page of a ViewPager. onFragmentVisibleChange tells when the page comes into view and
 * when it leaves it; a fragment outside a pager is reported visible once its view exists.
 */
public class ViewPagerFragment extends BaseFragment {

    private boolean isFragmentVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the change is reported from onViewCreated.
        if (mContentView != null) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    private void changeVisible(boolean isVisible) {
        if (isVisible != isFragmentVisible) {
            isFragmentVisible = isVisible;
            onFragmentVisibleChange(isVisible);
        }
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
