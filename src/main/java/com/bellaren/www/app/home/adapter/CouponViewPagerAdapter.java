/*
 * Pages coupon fragments, one per entry in the given list, where only the list's size matters.
 * Each page is a new CouponFragment built from its position, and a null list yields no pages.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellaren.www.app.home.fragment.CouponFragment;

import java.util.List;

public class CouponViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mDataList;

    public CouponViewPagerAdapter(FragmentManager fragmentManager, List<String> mDataList) {
        super(fragmentManager);
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return CouponFragment.newInstance(position);
    }
}
