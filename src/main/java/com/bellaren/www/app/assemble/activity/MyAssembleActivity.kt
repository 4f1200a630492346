/*
 * Hosts a tabbed pager of the user's group orders, with one page per title in menuList. initData
 * adds a header text menu that leads to the group list screen, then builds the pager. initViewPage
 * sets the pager adapter before initMagicIndicator creates the tab strip, binds it to the pager
 * with ViewPagerHelper and moves both to pageSelected. stautsList is passed to the adapter
 * alongside the titles, in the same order.
 */
package com.bellaren.www.app.assemble.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.adapter.MyAssembleTypeAdapter
import com.bellaren.www.app.base.AppUiManager
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.login.activity.LoginActivity
import com.bellaren.www.app.utils.Utils
import com.lanrotro.baselibrary.utils.UiUtils
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.LinePagerIndicator
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView
import kotlinx.android.synthetic.main.activity_my_assemble.*

class MyAssembleActivity : BaseHeaderActivity() {

    val menuList = mutableListOf("拼团中", "拼团成功", "拼团失败")
    // These status codes are handed to MyAssembleTypeAdapter next to menuList, with entry i beside
    // title i, so adding a tab means adding to both lists.
    val stautsList = mutableListOf("1", "9", "7")
    // This is the index of the tab shown first. It is read once, at the end of initMagicIndicator.
    var pageSelected = 0

    override fun getContentLayoutId() = R.layout.activity_my_assemble

    override fun doInitViews() {

    }

    override fun initListener() {

    }

    override fun processClick(v: View?) {

    }

    override fun initData() {
        addTextMenu(resources.getString(R.string.assemble_list), object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A user who is not logged in is sent to the login screen, and nothing else
                // happens.
                if (!Utils.isUserLogin()) {
                    startActivity(Intent(this@MyAssembleActivity, LoginActivity::class.java))
                    return
                }
                val activity = AppUiManager.getInstance().countdownSecondActivity()
                // localClassName is the class name relative to the app package, so it is compared
                // with the short form below.
                val className = activity.localClassName
                // When that activity is already the list screen, finishActivity is used instead of
                // starting a second AssembleListActivity.
                if (className == "assemble.activity.AssembleListActivity") {
                    AppUiManager.getInstance().finishActivity()
                } else {
                    val intentB = Intent(this@MyAssembleActivity, AssembleListActivity::class.java)
                    startActivity(intentB)
                }
            }
        })

        initViewPage()
    }

    private fun initViewPage() {
        val fm = supportFragmentManager
        val viewPagerAdapter = MyAssembleTypeAdapter(menuList, fm,stautsList)
        viewpager.adapter = viewPagerAdapter

        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        val mCommonNavigator = CommonNavigator(this)
        //手动设置navigator居中，需要这个。
        mCommonNavigator.setScrollPivotX(.5f)
        mCommonNavigator.setSmoothScroll(true)
        mCommonNavigator.setAdjustMode(true)
        val commonNavigatorAdapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                // The tab count follows menuList, so each title gets one tab.
                return menuList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.setText(menuList[index])
                // The selected and normal sizes use the same dimension, so the scale transition
                // leaves the text size unchanged and only the colour shifts.
                simplePagerTitleView.setSelectedSize(UiUtils.px2sp(context, resources.getDimension(R.dimen.txt28)))
                simplePagerTitleView.setNormalSize(UiUtils.px2sp(context, resources.getDimension(R.dimen.txt28)))
                //未选择状态的颜色
                simplePagerTitleView.setNormalColor(resources.getColor(R.color.text_hint))
                //选择之后的状态，颜色的设置
                simplePagerTitleView.setSelectedColor(resources.getColor(R.color.text))

                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tapping a tab moves the pager to the same index, and the indicator
                        // follows through the binding made below.
                        viewpager.setCurrentItem(index)
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.setLineWidth(resources.getDimension(R.dimen.dim40))
                linePagerIndicator.setLineHeight(resources.getDimension(R.dimen.dim6))
                linePagerIndicator.setRoundRadius(resources.getDimension(R.dimen.dim3))
                linePagerIndicator.setMode(2)
                linePagerIndicator.setStartInterpolator(AccelerateInterpolator())
                // Separate interpolators for the start and end of the line let its two ends move
                // at different rates while it slides between tabs.
                linePagerIndicator.setEndInterpolator(DecelerateInterpolator(1.6f))
                //下划线颜色
                linePagerIndicator.setColors(resources.getColor(R.color.main_color))
                return linePagerIndicator
            }
        }

        mCommonNavigator.adapter = commonNavigatorAdapter

        tab_type.setNavigator(mCommonNavigator)

        ViewPagerHelper.bind(tab_type, viewpager)

        // The tab strip and the pager are both set to pageSelected, so the highlighted tab and the
        // shown page match from the start.
        tab_type.onPageSelected(pageSelected)
        viewpager.setCurrentItem(pageSelected)
    }
}
