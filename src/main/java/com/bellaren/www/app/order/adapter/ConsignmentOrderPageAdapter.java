/*
 * Provides one ConsignmentOrderFragment page per status entry, built by newInstance from that
 * entry, and a null list yields zero pages. As a FragmentStatePagerAdapter it may destroy
 * off-screen pages and rebuild them through getItem.
 */
package com.bellaren.www.app.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellaren.www.app.order.bean.StatusWithCountVO;
import com.bellaren.www.app.order.fragment.ConsignmentOrderFragment;

import java.util.List;

public class ConsignmentOrderPageAdapter extends FragmentStatePagerAdapter {

    private List<StatusWithCountVO.ListBean> mDataList;

    public ConsignmentOrderPageAdapter(FragmentManager fm, List<StatusWithCountVO.ListBean> dataList) {
        super(fm);
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return ConsignmentOrderFragment.newInstance(mDataList.get(position));
    }
}
