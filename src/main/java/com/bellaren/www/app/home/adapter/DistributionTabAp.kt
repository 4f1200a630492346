/*
 * Turns a list of top-level category tabs into pager pages. The page count and titles come from
 * the list, and each page is a DistrubutionFt built from the tab's index, the shared type, the
 * tab's child list and its id.
 */
package com.bellaren.www.app.home.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter
import com.bellaren.www.app.home.bean.GoodsClassificationVO
import com.bellaren.www.app.home.fragment.DistrubutionFt

//分销模块分类的FragmentStatePagerAdapter
class DistributionTabAp(fm: FragmentManager, var tab: List<GoodsClassificationVO.TreeBean>, var type: Int) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment =
            DistrubutionFt.newInstance(position, type, tab[position].child, tab[position].id)

    override fun getCount(): Int = tab.size

    override fun getPageTitle(position: Int): CharSequence {
        return tab[position].name
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so a
     * replaced tab list rebuilds its pages.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }
}
