/*
 * Pager of MyPublishFragment pages, one per tab title. Three fixed titles map to the UP, WAREHOUSE
 * and DOWN filters, and any other title falls back to DRAFT. A null list gives zero pages.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellaren.www.app.home.fragment.MyPublishFragment;

import java.util.List;

public class MyPublishAdapter extends FragmentStatePagerAdapter {

    private List<String> mDataList;

    public MyPublishAdapter(FragmentManager fm, List<String> mDataList) {
        super(fm);
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Titles are matched by exact string equality, so a renamed tab silently gets the DRAFT
        // filter.
        String title = mDataList.get(position);
        if (title.equals("已上架")) {
            return MyPublishFragment.newInstance("UP");
        } else if (title.equals("审核")) {
            return MyPublishFragment.newInstance("WAREHOUSE");
        } else if (title.equals("已下架")) {
            return MyPublishFragment.newInstance("DOWN");
        } else {
            return MyPublishFragment.newInstance("DRAFT");
        }
    }
}
