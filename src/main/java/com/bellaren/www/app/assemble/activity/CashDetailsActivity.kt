/*
 * Shows a paged list of cash outlay records with pull-to-refresh and load-more. onRefresh and
 * onLoadMore both ask CashDetailsPresenter for a page, and the presenter reports back through
 * getOutlayList, which either replaces or adds to the adapter's data. The shared isRefresh flag
 * tells that callback which kind of request it is answering, and page holds the last page loaded.
 * The empty view is built in doInitViews and handed to the adapter in initData.
 */
package com.bellaren.www.app.assemble.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.adapter.CashDetailsAdapter
import com.bellaren.www.app.assemble.bean.OutLayListInfo
import com.bellaren.www.app.assemble.presenter.CashDetailsPresenter
import com.bellaren.www.app.assemble.view.CashDetailsView
import com.bellaren.www.app.base.BaseHeaderActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_cash_details.*

class CashDetailsActivity : BaseHeaderActivity(), OnLoadMoreListener, OnRefreshListener, CashDetailsView {
    val mCashDetailsAdapter = CashDetailsAdapter()
    val cdp = CashDetailsPresenter(this, this)
    var emptyView: View? = null
    var page = 1
    var isRefresh = true

    override fun getContentLayoutId() = R.layout.activity_cash_details

    override fun doInitViews() {
        // It is inflated without a parent, so layout params are set by hand to make the
        // placeholder fill the list area.
        emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val mEmptyImageView = emptyView?.findViewById<View>(R.id.iv_empty) as ImageView
        mEmptyImageView.setImageDrawable(resources.getDrawable(R.drawable.no_distribution_goods))
        val tvEmptyText = emptyView?.findViewById<View>(R.id.tv_empty_text) as TextView
        tvEmptyText.setText(R.string.no_cash_details)
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }
    override fun initData() {
        mCashDetailsAdapter.setEmptyView(emptyView)
        recyclerView.adapter = mCashDetailsAdapter
        // The first load goes through the refresh path, so page 1 is fetched with load-more
        // enabled.
        onRefresh(refreshLayout)
    }

    override fun processClick(v: View?) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        refreshLayout.setEnableLoadMore(true)
        cdp.getOutlayList(refreshLayout, isRefresh, page.toString() + "")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // This asks for the page after the current one without changing page yet. With page 1 it
        // sends "2", and page becomes 2 only when getOutlayList receives the result.
        cdp.getOutlayList(refreshLayout, isRefresh, (page + 1).toString() + "")
    }

    override fun getOutlayList(outlayList: List<OutLayListInfo>) {
        if (isRefresh) {
            mCashDetailsAdapter.setNewData(outlayList)
            // An empty first page turns load-more off, and the next refresh turns it back on.
            if (outlayList.size <= 0) {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            page++
            if (outlayList.size > 0) {
                mCashDetailsAdapter.addData(outlayList)
            } else {
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cdp.cancelCall()
    }
}
