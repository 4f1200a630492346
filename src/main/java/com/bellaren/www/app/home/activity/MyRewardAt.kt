/*
 * Shows the user's reward totals and a paged list of reward entries, with pull-to-refresh and
 * load-more on refreshLayout. A refresh resets page to 1 and a load-more asks the presenter mrp
 * for page + 1. Both set the shared isRefresh flag first, and getMyReward uses it to decide
 * whether to replace the totals and list or append to the list. Tapping an entry's goods opens a
 * goods detail screen, or a dialog when the entry holds more than one goods item. The share button
 * opens a web screen with the url and binding flags taken from the launching intent.
 */
package com.bellaren.www.app.home.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.MyRewardBean
import com.bellaren.www.app.assemble.bean.MyRewardVO
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.currency.activity.CurrencyWebActivity
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.home.adapter.MyRewardAdapter
import com.bellaren.www.app.home.presenter.MyRewardPersenter
import com.bellaren.www.app.home.view.MyRewardView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.widget.DialogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.my_reward_at.*

class MyRewardAt : BaseActivity(),MyRewardView,OnRefreshListener,OnLoadMoreListener {

    // Stays empty when the launching intent has no "url" extra, and then the share button does
    // nothing.
    var url = ""
    var isWeChatName:Boolean = false
    var isPhoneBind:Boolean = false

    override fun initViews(savedInstanceState: Bundle?) {
        url = intent.getStringExtra("url") ?: ""
        isPhoneBind = intent.getBooleanExtra("isPhoneBind",false)
        isWeChatName = intent.getBooleanExtra("isWeChatName",false)
        page_content_ll!!.setBackgroundColor(resources.getColor(R.color.transparent))
        // The top padding equals the status bar height, so the title row sits below the status bar
        // over the transparent page background.
        ll_title!!.setPadding(0, Utils.getStatusBarHeight(this), 0, 0)
        page_header_back_iv.setImageResource(R.drawable.white_return)
        page_header_lable_tv.setTextColor(ContextCompat.getColor(this, R.color.white))
        page_header_lable_tv.setText(R.string.my_reward)
        view_line.visibility = View.GONE

        // The font is loaded from assets once and shared by the three amount fields.
        var typeFace = Typeface.createFromAsset(assets,"fonts/Roboto-Bold-3.ttf")
        tvWaitAmount.typeface = typeFace
        tvHasAmount.typeface = typeFace
        tvTotalAmount.typeface = typeFace
    }


    override fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        setOnClick(page_header_back_iv)
        setOnClick(tvInvitationShare)

        // Each child click finds its entry by list position in adapter.data and casts it to
        // MyRewardVO.
        adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View,
                position: Int
            ) {
                when (view.getId()) {
                    R.id.tv_goods -> {
                        startActivity(Intent(this@MyRewardAt, GoodsDetailNewActivity::class.java)
                            .putExtra("goods_id",(this@MyRewardAt.adapter.data[position] as MyRewardVO).goods_id))
                    }
                    R.id.tv_goods_number -> {// 查看全部商品数量

                        val gif = this@MyRewardAt.adapter.data[position] as MyRewardVO?

                        if (gif != null && gif.goods_items !=null && gif.goods_items.size > 1){
                            DialogUtils.showRewardGoods(this@MyRewardAt, gif.goods_items, "共 ${gif.goods_amount} 件商品")
                        }else{
                            startActivity(Intent(this@MyRewardAt, GoodsDetailNewActivity::class.java)
                                .putExtra("goods_id",(this@MyRewardAt.adapter.data[position] as MyRewardVO).goods_id))
                        }
                    }
                }
            }

        })
    }

    // Created with the activity, so both initListener and initData use this same instance.
    val adapter = MyRewardAdapter()

    override fun initData() {
        recyclerView.adapter = adapter
        // The first load goes through onRefresh, so it takes the refresh path that fills the
        // totals and page 1.
        onRefresh(refreshLayout)
    }

    override fun getLayoutId(): Int {
        return R.layout.my_reward_at
    }

    // Its answers come back to this activity through getMyReward.
    val mrp = MyRewardPersenter(this, this)
    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.page_header_back_iv -> {
                finish()
            }
            R.id.tvInvitationShare -> {
                if (!TextUtils.isEmpty(url)){
                    startActivity(Intent(this, CurrencyWebActivity::class.java)
                        .putExtra("url",url)
                        .putExtra("isPhoneBind",isPhoneBind)
                        .putExtra("isWeChatName",isWeChatName)
                        .putExtra("type", 1))
                }
            }
        }
    }

    // page holds the last page whose load-more answer has arrived. isRefresh tells getMyReward
    // which kind of request an answer belongs to.
    var page = 1
    var isRefresh: Boolean = true
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page =1
        // Turns load-more back on, because an earlier empty page may have switched it off.
        refreshLayout.setEnableLoadMore(true)
        mrp.getMyReward(refreshLayout, isRefresh,"$page")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // Asks for the next page; page is bumped only when it arrives, in getMyReward.
        mrp.getMyReward(refreshLayout, isRefresh,"${page + 1}")
    }

    // On refresh, an empty page-1 list hides the list, shows llEmpty and turns off load-more.
    // Otherwise the adapter's data is replaced. On load-more, a request for page 2 that arrives
    // moves page from 1 to 2 and appends its list. An empty list turns off load-more.
    override fun getMyReward(bean: MyRewardBean?) {
        if (isRefresh){
            tvWaitAmount.text = bean?.wait_amount

            tvHasAmount.text = bean?.has_amount

            tvTotalAmount.text = bean?.total_amount
            val list = bean?.list

            if (list!!.isEmpty()) {
                refreshLayout.setEnableLoadMore(false)
                recyclerView.visibility = View.GONE
                llEmpty!!.visibility = View.VISIBLE
            }else {
                recyclerView.visibility = View.VISIBLE
                llEmpty!!.visibility = View.GONE

                adapter.setNewData(bean?.list)
            }
        } else {
            // The page counter moves forward for every load-more answer, including one with an
            // empty list.
            page++
            if (!bean?.list!!.isEmpty()){
                adapter.addData(bean!!.list)
            }else{
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter's request when the activity is destroyed.
        mrp.cancelCall()
    }
}
