/*
 * Feeds the given fragments to a ViewPager in list order; the list is kept, not copied, and both
 * getItem and getCount read it.
 */
package com.syrovia.ti.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.syrovia.ti.base.BaseFragment;

import java.util.List;

/**
 * 主页三个 tab 的 ViewPager 适配器
 */
public class MyViewPageAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragments;

    public MyViewPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance rather than a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
