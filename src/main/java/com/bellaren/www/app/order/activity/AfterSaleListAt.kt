/*
 * Shows a paged, pull-to-refresh list of after-sale refund records and opens a refund's detail
 * when its row is tapped. Refresh and load-more both ask AfterSaleListPresenter for a page. The
 * RefundListView callback getRefundList then replaces or appends rows, depending on the isRefresh
 * flag set by whichever request was made last. pageNo is shared between the request methods and
 * that callback. EventBus events for an updated or submitted refund restart the list from page
 * one.
 */
package com.bellaren.www.app.order.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.order.adapter.AfterSaleAp
import com.bellaren.www.app.order.bean.Refund2VO
import com.bellaren.www.app.order.bean.SubmitRefundVO
import com.bellaren.www.app.order.bean.UpdateRefundList
import com.bellaren.www.app.order.presenter.AfterSaleListPresenter
import com.bellaren.www.app.order.view.RefundListView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.after_sale_list_at.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//todo 售后列表
class AfterSaleListAt : BaseHeaderActivity(), OnRefreshListener, OnLoadMoreListener, RefundListView {
    val aslp = AfterSaleListPresenter(this, this)
    //是否是刷新
    private var isRefresh = false
    /**
     * Next page to request. Refresh resets it to 1 and the callback advances it, e.g. refresh asks
     * for 1, the response moves it to 2, and the next load-more asks for 2.
     */
    private var pageNo = 1
    val afterSaleAp = AfterSaleAp()

    override fun doInitViews() {
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers get
        // refresh events only while the screen exists.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        addImageMenu(R.drawable.order_search, View.OnClickListener {
            startActivity(
                    Intent(this, OrderSearchAt::class.java)
                            .putExtra("type", 1)
            )
        })
        val emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val tvEmptyText = emptyView.findViewById<TextView>(R.id.tv_empty_text)
        tvEmptyText.text = "暂无相关售后订单"
        afterSaleAp.emptyView = emptyView
        rvAfterSale.adapter = afterSaleAp
        // Loads the first page once the adapter and empty view are in place.
        onRefresh(swipeRefresh)
    }

    override fun initListener() {
        swipeRefresh.setOnRefreshListener(this)
        swipeRefresh.setOnLoadMoreListener(this)
        afterSaleAp.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ll_after_sale -> {
                    startActivity(
                            Intent(this, RefundDetailAt::class.java)
                                    .putExtra("refundId", (afterSaleAp.data[position] as Refund2VO).refund_id)
                    )
                }
            }
        }
    }

    override fun processClick(v: View?) {
    }

    override fun getContentLayoutId() = R.layout.after_sale_list_at

    //上拉加载
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        aslp.getRefundList(refreshLayout, isRefresh, pageNo, "")
    }

    //下拉刷新
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        pageNo = 1
        // Turns load-more back on, since an earlier empty page may have switched it off.
        swipeRefresh.setEnableLoadMore(true)
        aslp.getRefundList(refreshLayout, isRefresh, pageNo, "")
    }

    //刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundListEvent(event: UpdateRefundList) {
        onRefresh(swipeRefresh)
    }

    //刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundEvent(bean: SubmitRefundVO) {
        onRefresh(swipeRefresh)
    }

    override fun getRefundList(list: List<Refund2VO>) {
        // Advances after every response, whether or not it has rows.
        pageNo ++
        if (isRefresh) {
            // A refresh always replaces the rows, so an emptied list shows the empty view.
            afterSaleAp.setNewData(list)
            if (list.isEmpty()) {
                swipeRefresh.setEnableLoadMore(false)
            }
        } else {
            if (list.isNotEmpty()) {
                afterSaleAp.addData(list)
            } else {
                swipeRefresh.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels the presenter's pending call when the screen goes away.
        aslp.cancelCall()
    }
}
