/*
 * Supplies the home screen's tab pages from the category list. Position 0 always becomes a
 * recommend page, and every later position becomes a category page built from that position's
 * bean. Each page created is also recorded with its category name in a list that callers read
 * through getFragmentList.
 */
package com.bellaren.www.app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.home.bean.HomeTypeFragmentVO;
import com.bellaren.www.app.home.bean.HomeVO;
import com.bellaren.www.app.home.fragment.FirstTypeFragment;
import com.bellaren.www.app.home.fragment.RecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeTabTypeAdapter extends FragmentStatePagerAdapter {
    private List<HomeVO.CategoriesBean> mDataList;
    /**
     * Grows by one entry per getItem call, in the order the pager asks for pages rather than by
     * position.
     */
    private List<HomeTypeFragmentVO> fragmentList;

    public HomeTabTypeAdapter(FragmentManager fragmentManager, List<HomeVO.CategoriesBean> mDataList) {
        super(fragmentManager);
        this.mDataList = mDataList;
        fragmentList=new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null category list gives zero pages, so getItem is never reached with it.
        return mDataList==null?0:mDataList.size();
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment baseFragment;
        // The first category only lends its name here; its bean is not passed to the recommend
        // page.
        if (position==0){
            baseFragment = RecommendFragment.newInstance();
            HomeTypeFragmentVO vo=new HomeTypeFragmentVO();
            vo.setName(mDataList.get(position).getName());
            vo.setFragment(baseFragment);
            fragmentList.add(vo);
        }else {
            // Later tabs receive their own category bean along with a fixed second argument of 0.
            baseFragment = FirstTypeFragment.newInstance(mDataList.get(position),0);
            HomeTypeFragmentVO vo=new HomeTypeFragmentVO();
            vo.setName(mDataList.get(position).getName());
            vo.setFragment(baseFragment);
            fragmentList.add(vo);
        }
        return baseFragment;
    }

    /**
     * Returns the live list, so callers see entries added by later getItem calls.
     */
    public List<HomeTypeFragmentVO> getFragmentList(){
        return fragmentList;
    }

}
