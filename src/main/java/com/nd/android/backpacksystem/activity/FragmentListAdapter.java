/*
 * ViewPager adapter that serves the fragments from the list given at construction, by position in
 * list order, with the page count equal to the list size.
 */
package com.nd.android.backpacksystem.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 从frgment面中选择
 *
 */
class FragmentListAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    public FragmentListAdapter(FragmentManager fm , List<Fragment> list) {
        super(fm);
        // The caller's list is kept by reference.
        this.fragments = list;
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

}
