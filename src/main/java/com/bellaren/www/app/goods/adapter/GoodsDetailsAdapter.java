package com.bellaren.www.app.goods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bellaren.www.app.goods.bean.GoodsDetailsVO;
import com.bellaren.www.app.goods.fragment.GoodsDetailsFragment;

import java.util.List;

/**
 * Pager of the goods flow, one GoodsDetailsFragment per item. Keeps the caller's list, so changes to
 * it show once the pager is notified.
 */
public class GoodsDetailsAdapter extends BaseFragmentPagerAdapter {

    private List<GoodsDetailsVO.ListBean> mDataList;

    public GoodsDetailsAdapter(FragmentManager fm, List<GoodsDetailsVO.ListBean> data) {
        super(fm);
        mDataList = data;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return GoodsDetailsFragment.newInstance(mDataList.get(position));
    }
}
