/*
 * Pages a list of fragments built by the caller, returning the list's own instance for each
 * position. A null list gives a count of zero, so the pager never asks for an item, and the list's
 * order is the page order.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FindViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mDataList;

    public FindViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> mDataList) {
        super(fragmentManager);
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mDataList.get(position);
    }
}
