/*
 * Pages home categories, making one FirstTypeFragment per category from that entry and a fixed
 * second argument of 1. The state adapter may drop a page's fragment and build it again, and a
 * null list yields no pages.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellaren.www.app.home.bean.HomeVO;
import com.bellaren.www.app.home.fragment.FirstTypeFragment;

import java.util.List;

public class FirstTypeAdapter extends FragmentStatePagerAdapter {
    private List<HomeVO.CategoriesBean> mDataList;

    public FirstTypeAdapter(FragmentManager fragmentManager, List<HomeVO.CategoriesBean> mDataList) {
        super(fragmentManager);
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return FirstTypeFragment.newInstance(mDataList.get(position),1);
    }
}
