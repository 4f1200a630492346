/*
 * Backs the earnings tab pager: tab supplies the page count and titles, and each page is an
 * EarningsFt built from its position alone, so the labels never reach the fragments.
 */
package com.bellaren.www.app.home.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter
import com.bellaren.www.app.home.fragment.EarningsFt

//预估收益Tab的FragmentPagerAdapter
class EarningsAp(fm: FragmentManager, var tab: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return EarningsFt.newInstance(position)
    }

    override fun getCount(): Int {
        return tab.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tab[position]
    }

    /**
     * POSITION_NONE makes the pager re-place every page after notifyDataSetChanged, for example
     * when tab changes length.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

}
