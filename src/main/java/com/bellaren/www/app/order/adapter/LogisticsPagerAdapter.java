/*
 * Provides one LogisticsDetailsFragment page per tab title, pairing the title at each position
 * with the logistics entry at the same index and the shared out_trade_no. Both lists are indexed
 * together, so the logistics list needs at least as many entries as there are titles.
 */
package com.bellaren.www.app.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.bellaren.www.app.order.bean.LogisticsRealUseVO;
import com.bellaren.www.app.order.fragment.LogisticsDetailsFragment;

import java.util.List;

public class LogisticsPagerAdapter extends FragmentPagerAdapter {

    private List<String> mDataList;
    private String out_trade_no;
    private List<LogisticsRealUseVO> logisticsRealUseVOList;
    /**
     * Caches fragments by position, so once a page is built getItem returns that same instance
     * instead of building a new one.
     */
    private SparseArray<LogisticsDetailsFragment> mCacherFrags;

    public LogisticsPagerAdapter(FragmentManager fm, List<String> data, List<LogisticsRealUseVO> logisticsRealUseVOList,
                                 String out_trade_no) {
        super(fm);
        mDataList = data;
        this.logisticsRealUseVOList = logisticsRealUseVOList;
        this.out_trade_no = out_trade_no;
        mCacherFrags = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        LogisticsDetailsFragment detailsFragment = mCacherFrags.get(position);
        if (detailsFragment == null) {
            // newInstance is called through a separate fragment object, and the fragment it
            // returns is the one cached and shown.
            LogisticsDetailsFragment detailsFragment2 = new LogisticsDetailsFragment();
            detailsFragment = detailsFragment2.newInstance(mDataList.get(position), logisticsRealUseVOList.get(position),
                    out_trade_no);
            mCacherFrags.put(position, detailsFragment);
        }
        return detailsFragment;
    }

}
