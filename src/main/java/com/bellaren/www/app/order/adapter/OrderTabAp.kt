/*
 * Supplies order-list tabs, with one OrderFt per title in tab, and the tab text as the page title.
 */
package com.bellaren.www.app.order.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.bellaren.www.app.order.fragment.OrderFt

class OrderTabAp(fm: FragmentManager, var tab: List<String>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The tab index is the only thing that sets what each fragment shows.
        return OrderFt.newInstance(position)
    }

    // 返回要显示的标题
    override fun getPageTitle(position: Int): CharSequence {
        return tab[position]
    }

    override fun getCount(): Int {
        return tab.size
    }

    /**
     * 返回POSITION_NONE，刷新数据时重新创建所有页面
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
