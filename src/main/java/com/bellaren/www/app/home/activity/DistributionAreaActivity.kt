/*
 * Shows a distribution-area screen whose tabs are goods categories loaded through
 * DistributionAtPresenter. doInitViews reads title and type from the launching Intent and creates
 * the presenter, and initData then requests the categories. The getGoodsClassification callback
 * fills menuList and installs a DistributionTabAp on the view pager. It then builds the tab strip
 * from that same list. The search button opens SearchDistributionAt with the same title and type,
 * and onDestroy calls cancelCall on the presenter.
 */
package com.bellaren.www.app.home.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.home.adapter.DistributionTabAp
import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO
import com.bellaren.www.app.home.bean.GoodsClassificationVO
import com.bellaren.www.app.home.presenter.DistributionAtPresenter
import com.bellaren.www.app.home.view.DistributionAreaView
import com.lanrotro.baselibrary.utils.UiUtils
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.LinePagerIndicator
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView
import com.lanrotro.baselibrary.widget.magicIndicator.titles.SimplePagerTitleView
import kotlinx.android.synthetic.main.activity_distribution_area.*

/**
 * 分销专区
 */
class DistributionAreaActivity : BaseHeaderActivity(), DistributionAreaView {
    private var title: String = ""
    private var type = 0
    // The pager adapter and the tab navigator both read this list, so they show the same
    // categories in the same order. It is refilled in place rather than replaced.
    val menuList: MutableList<GoodsClassificationVO.TreeBean> = ArrayList()
    private var dap: DistributionAtPresenter? = null
    override fun getContentLayoutId(): Int {
        return R.layout.activity_distribution_area
    }

    override fun doInitViews() {
        title = intent.getStringExtra("title")
        // type defaults to 0 when the extra is absent. It chooses the category set requested in
        // initData, and it is passed on to the pager adapter and the search screen.
        type = intent.getIntExtra("type", 0)
        setPageLable(title)
        dap = DistributionAtPresenter(this, this)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(Intent(this, SearchDistributionAt::class.java).putExtra("title",title).putExtra("type",type))
        }
    }

    override fun initData() {
            // type 0 requests category "1"; every other type requests "2".
            dap?.getGoodsCategory(if (type == 0) "1" else "2")
    }

    override fun getGoodsClassification(goodsClassificationList: MutableList<GoodsClassificationVO.TreeBean>?) {
        // A null list leaves menuList unchanged, so the pager is rebuilt from the previous
        // categories, which are empty on the first load.
        goodsClassificationList?.let {
            menuList.clear()
            menuList.addAll(it)
        }
        val ap = DistributionTabAp(supportFragmentManager, menuList, type)
        tab_pager.adapter = ap
        ap.notifyDataSetChanged()
        // Keeps one page on each side of the current page alive in the pager.
        tab_pager.offscreenPageLimit = 1
        tab_pager.currentItem = 0
        // This must run after menuList is filled, because the navigator adapter reads the list's
        // size and names to build its titles.
        initMagicIndicator()
    }

    override fun getCpsList(bean: GoodsCategorySlidelistVO?) {

    }

    private fun initMagicIndicator() {
        val commonNavigator = CommonNavigator(this)
        commonNavigator.scrollPivotX = 0.5f
        commonNavigator.isSmoothScroll = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return menuList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Selected and normal sizes and colours are set to the same values, so a selected
                // tab differs only by its bold typeface. Tapping a title moves the pager to that
                // index.
                val simplePagerTitleView = ScaleTransitionPagerTitleView(context) as SimplePagerTitleView
                simplePagerTitleView.text = menuList[index].name
                simplePagerTitleView.setNormalStyle(Typeface.NORMAL)
                simplePagerTitleView.setSelectStyle(Typeface.BOLD)
                simplePagerTitleView.selectedSize = UiUtils.px2sp(this@DistributionAreaActivity, resources.getDimension(R.dimen.txt28))
                simplePagerTitleView.normalSize = UiUtils.px2sp(this@DistributionAreaActivity, resources.getDimension(R.dimen.txt28))
                simplePagerTitleView.normalColor = resources.getColor(R.color.text)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.text)
                simplePagerTitleView.setOnClickListener {
                    tab_pager!!.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                // Width, height and corner radius come from dimension resources and are returned
                // in pixels.
                linePagerIndicator.lineWidth = resources.getDimension(R.dimen.dim40)
                linePagerIndicator.lineHeight = resources.getDimension(R.dimen.dim6)
                linePagerIndicator.roundRadius = resources.getDimension(R.dimen.dim3)
                linePagerIndicator.mode = 0
                linePagerIndicator.startInterpolator = AccelerateInterpolator()
                linePagerIndicator.endInterpolator = DecelerateInterpolator(1.6f)
                linePagerIndicator.setColors(resources.getColor(R.color.main_color2))
                return linePagerIndicator
            }
        }
        tab_type!!.navigator = commonNavigator
        // Binding passes pager scrolls and selections on to the tab strip. The explicit
        // onPageSelected(0) marks the first title as selected, to match the currentItem 0 set
        // earlier.
        ViewPagerHelper.bind(tab_type, tab_pager)
        tab_type.onPageSelected(0)
    }

    override fun onDestroy() {
        super.onDestroy()
        dap?.cancelCall()
    }

    override fun processClick(v: View) {
    }

}
