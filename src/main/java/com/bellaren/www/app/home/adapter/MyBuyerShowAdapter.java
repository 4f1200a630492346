/*
 * Pager of buyer-show fragments, one page per title in the list. A page whose title equals the
 * fixed published-tab string gets the NORMAL filter, and every other title gets AUDIT. A null list
 * gives zero pages.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellaren.www.app.order.fragment.BuyerShowFragment;

import java.util.List;

/**
 * 我的买家秀
 */

public class MyBuyerShowAdapter extends FragmentStatePagerAdapter {
    private List<String> mDataList;

    public MyBuyerShowAdapter(FragmentManager fm, List<String> mDataList) {
        super(fm);
        this.mDataList = mDataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The pager only requests positions below getCount, so the list is non-null here. Titles
        // are compared by exact string match.
        if (mDataList.get(position).equals("已发表")) {
            return BuyerShowFragment.newInstance("NORMAL");
        } else {
            return BuyerShowFragment.newInstance("AUDIT");
        }
    }
}
