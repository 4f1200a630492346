/*
 * Shows the logistics details of one order as a ViewPager with one page per express package and a
 * tab strip above it. initData passes the "out_trade_no" extra to LogisticsDetailsPresenter. The
 * result comes back through getLogisticsDetails, which fills packgaeList and
 * logisticsRealUseVOList in step, installs a LogisticsPagerAdapter and only then builds the tab
 * navigator. The navigator reads packgaeList for its tab count and titles. onDestroy calls
 * cancelCall on the presenter.
 */
package com.bellaren.www.app.order.activity

import android.content.Context
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.order.adapter.LogisticsPagerAdapter
import com.bellaren.www.app.order.bean.LogisticsDetailsVO
import com.bellaren.www.app.order.bean.LogisticsRealUseVO
import com.bellaren.www.app.order.presenter.LogisticsDetailsPresenter
import com.bellaren.www.app.order.view.LogisticsDetailsView
import com.lanrotro.baselibrary.utils.NumberFormatUtil
import com.lanrotro.baselibrary.utils.UiUtils
import com.lanrotro.baselibrary.widget.magicIndicator.ViewPagerHelper
import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.IPagerIndicator
import com.lanrotro.baselibrary.widget.magicIndicator.indicator.LinePagerIndicator
import com.lanrotro.baselibrary.widget.magicIndicator.titles.ScaleTransitionPagerTitleView
import com.lanrotro.baselibrary.widget.magicIndicator.titles.SimplePagerTitleView
import kotlinx.android.synthetic.main.activity_logistics_details.*

/**
 * Description: 物流详情
 * */
class LogisticsDetailsActivity : BaseHeaderActivity(), LogisticsDetailsView {
    private var ldp: LogisticsDetailsPresenter? = null
    // Taken from the intent. It is sent to the presenter request and again to the pager adapter.
    private var outTradeNo: String? = null
    //包裹号
    val packgaeList: MutableList<String> = mutableListOf()
    //数据源
    private val logisticsRealUseVOList: MutableList<LogisticsRealUseVO> = mutableListOf()

    override fun doInitViews() {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_logistics_details
    }

    override fun initListener() {
    }

    override fun initData() {
        outTradeNo = intent.getStringExtra("out_trade_no")
        ldp = LogisticsDetailsPresenter(this, this)
        // This activity is passed as both constructor arguments; getLogisticsDetails below is the
        // LogisticsDetailsView callback that consumes the result.
        ldp?.getLogisticsDetails(outTradeNo)
    }

    /**
     * 绑定指示器和ViewPager
     */
    private fun initMagicIndicator() {
        var mCommonNavigator = CommonNavigator(this)
        mCommonNavigator.scrollPivotX = 0.5f
        mCommonNavigator.isEnablePivotScroll = true
        mCommonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                // The count comes from packgaeList, so the navigator must be built after the list
                // is filled. This is why initMagicIndicator is only called at the end of
                // getLogisticsDetails.
                return packgaeList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                var simplePagerTitleView: SimplePagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = packgaeList[index]
                // Selected and normal sizes are set to the same value, so tabs differ only by
                // normalColor and selectedColor.
                simplePagerTitleView.selectedSize =
                    UiUtils.px2sp(context, resources.getDimension(R.dimen.txt28))
                simplePagerTitleView.normalSize =
                    UiUtils.px2sp(context, resources.getDimension(R.dimen.txt28))
                simplePagerTitleView.normalColor = resources.getColor(R.color.text_hint)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.text)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Tab index equals page index because titles and pages are built from the
                        // same loop over express_package.
                        view_pager.currentItem = index
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                var mIndicator = LinePagerIndicator(context)
                mIndicator.lineWidth = resources.getDimension(R.dimen.dim40)
                mIndicator.lineHeight = resources.getDimension(R.dimen.dim6)
                mIndicator.roundRadius = resources.getDimension(R.dimen.dim3)
                mIndicator.mode = 2
                mIndicator.startInterpolator = AccelerateInterpolator()
                mIndicator.endInterpolator = DecelerateInterpolator(1.6f)
                mIndicator.setColors(resources.getColor(R.color.main_color2))
                return mIndicator
            }
        }

        package_tab.setNavigator(mCommonNavigator)
        //绑定指示器
        ViewPagerHelper.bind(package_tab, view_pager)
    }

    override fun onDestroy() {
        super.onDestroy()
        ldp?.cancelCall()
    }

    override fun processClick(v: View?) {

    }


    /**
     * 获取物流列表数据返回
     * */
    override fun getLogisticsDetails(logisticsDetailsVO: LogisticsDetailsVO?) {
        // Both the VO and express_package are forced non-null with !!, so a null response throws
        // here. Inside the block, indices and get refer to the package list.
        with(logisticsDetailsVO?.express_package!!) {
            indices.forEach {
                // Titles count from one: index 0 gives "包裹" plus toChinese(1). Each title is added
                // alongside a LogisticsRealUseVO built from the package at the same index, with
                // null as its second argument. This keeps both lists the same length and order.
                packgaeList.add("包裹" + NumberFormatUtil.toChinese(it + 1))
                //需要填充的数据源
                logisticsRealUseVOList.add(LogisticsRealUseVO(get(it), null))
            }
            //设置适配器
            view_pager.adapter =
                LogisticsPagerAdapter(
                    supportFragmentManager,
                    packgaeList,
                    logisticsRealUseVOList,
                    outTradeNo
                )
            //初始化指示器
            initMagicIndicator()
            //只有一个包裹，隐藏指示器
            if (packgaeList.size == 1)
                // With exactly one package the tab strip is hidden. With two or more it is shown.
                // An empty package list gives size 0, so the strip stays visible with no tabs.
                package_tab.visibility = View.GONE
            else
                package_tab.visibility = View.VISIBLE


        }
    }

}
