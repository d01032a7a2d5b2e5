/*
 * Pages through one FollowItemFragment per entry in Constant.TITLES, each created with that title,
 * an empty second argument and the caseType given to the constructor, and uses the same titles as
 * page labels. Both lists are built once in the constructor, so page count and order follow
 * Constant.TITLES.
 */
package com.lordator.bp_road.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.lordator.bp_road.common.Constant;
import com.lordator.bp_road.ui.fragment.FollowItemFragment;

import java.util.ArrayList;
import java.util.List;

public class FollowAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    List<Fragment> fragments = null;

    public FollowAdapter(FragmentManager fm,String caseType) {
        super(fm);
        initData(caseType);

    }

    private void initData(String caseType) {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
        Log.e("caseType","caseType:"+caseType);
        for (int i = 0; i < Constant.TITLES.length; i++) {
            fragments.add(FollowItemFragment.newInstance(Constant.TITLES[i], "",caseType));
        }


        for (int i = 0; i < Constant.TITLES.length; i++) {
            // titles is filled in the same index order as fragments, so getPageTitle(i) labels the
            // fragment from getItem(i).
            titles.add(Constant.TITLES[i].toString());
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments!=null?fragments.size():0;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
