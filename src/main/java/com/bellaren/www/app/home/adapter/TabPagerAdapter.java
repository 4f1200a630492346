/*
 * Serves a fixed list of fragments, with each page title taken from a parallel list of labels at
 * the same index, so there must be at least as many labels as fragments.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private LinkedList<String> tab;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments,
                           LinkedList<String> tab) {
        super(fm);
        this.mFragments = fragments;
        this.tab = tab;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every current page as removed when the data set
        // changes, so notifyDataSetChanged makes it ask for every page again.
        return POSITION_NONE;
    }


    public CharSequence getPageTitle(int position) {
        return tab.get(position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept; nothing is removed from the container.
    }
}
