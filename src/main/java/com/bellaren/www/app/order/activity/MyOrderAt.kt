/*
 * Shows orders as a tab strip bound to a ViewPager, with one page per title in menuList supplied
 * by OrderTabAp. initData reads the starting page from the launching intent and prepares the pager
 * before calling initMagicIndicator. That order matters because the strip is bound to a pager that
 * already has its adapter and current item. A header image menu opens OrderSearchAt.
 */
package com.bellaren.www.app.order.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.order.adapter.OrderTabAp
import com.lanrotro.baselibrary.utils.UiUtils
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.LinePagerIndicator
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.my_order_at.*

class MyOrderAt : BaseHeaderActivity() {


    override fun doInitViews() {

        addImageMenu(R.drawable.order_search, View.OnClickListener {
            // The search screen is started with a "type" extra of 0.
            startActivity(Intent(this, OrderSearchAt::class.java).putExtra("type",0))
        })

    }

    override fun initListener() {
    }

    override fun initData() {
        // The "page" extra picks the first tab shown, and a missing extra gives 0, the first
        // title.
        position=intent.getIntExtra("page",0)
        val mFragmentPagerAdapter = (OrderTabAp(supportFragmentManager, menuList))
        tab_pager.adapter = mFragmentPagerAdapter
        mFragmentPagerAdapter.notifyDataSetChanged()
        // Up to two pages on each side of the current one are kept, so from index 2 all five pages
        // stay created.
        tab_pager.offscreenPageLimit =2
        tab_pager.currentItem=position
        initMagicIndicator()
    }

    // The order of titles is the page index order shared by OrderTabAp and the navigator's
    // getCount.
    val menuList= mutableListOf<String>("全部","待付款","待发货","待收货","已完成")
    // Set in initData and reused by initMagicIndicator to mark the starting tab.
    var position: Int = 0
    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.5f
        commonNavigator.isSmoothScroll = true
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return menuList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text =menuList[index]
                // Selected and normal sizes are equal, so switching tabs changes only the color,
                // not the size.
                simplePagerTitleView.selectedSize = UiUtils.px2sp(context, resources.getDimension(R.dimen.txt28)).toFloat()
                simplePagerTitleView.normalSize = UiUtils.px2sp(context, resources.getDimension(R.dimen.txt28)).toFloat()
                simplePagerTitleView.normalColor = resources.getColor(R.color.text_hint)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.text)
                // Tapping a title moves the pager, and the bound helper then moves the indicator.
                simplePagerTitleView.setOnClickListener { tab_pager.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineWidth = resources.getDimension(R.dimen.dim40)
                indicator.lineHeight = resources.getDimension(R.dimen.dim6)
                indicator.roundRadius = resources.getDimension(R.dimen.dim3)
                indicator.mode = 2
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.setColors(resources.getColor(R.color.main_color2))
                return indicator
            }
        }

        tab_type.navigator = commonNavigator
        ViewPagerHelper.bind(tab_type, tab_pager)
        // currentItem was set before bind added its listener, so the starting tab is pushed to the
        // strip by hand.
        tab_type.onPageSelected(position)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.my_order_at
    }


    override fun processClick(v: View?) {
    }

}
