/*
 * Shows a paged list of bills for the group whose id arrives in the intent extra "tuanId". Refresh
 * and load-more each call CloseDetailsPresenter.getUserBillsList with that id and a page number.
 * The result comes back through getUserBillsList, where the shared isRefresh flag decides whether
 * the adapter's rows are replaced or added to. The ll_title header is shown only when the first
 * page has rows.
 */
package com.bellaren.www.app.assemble.activity

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.adapter.CloseDetailsAdapter
import com.bellaren.www.app.assemble.bean.ListBean
import com.bellaren.www.app.assemble.presenter.CloseDetailsPresenter
import com.bellaren.www.app.assemble.view.CloseDetailsView
import com.bellaren.www.app.base.BaseHeaderActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_close_details.*

class CloseDetailsActivity : BaseHeaderActivity(), OnRefreshListener, OnLoadMoreListener, CloseDetailsView {
    var tuanId = ""
    val closeDetailsAdapter = CloseDetailsAdapter()
    val cdp = CloseDetailsPresenter(this, this)
    var emptyView: View? = null
    var page = 1
    var isRefresh = true

    override fun getContentLayoutId() = R.layout.activity_close_details

    override fun doInitViews() {
        emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val mEmptyImageView = emptyView?.findViewById<View>(R.id.iv_empty) as ImageView
        mEmptyImageView.setImageDrawable(resources.getDrawable(R.drawable.no_distribution_goods))
        val tvEmptyText = emptyView?.findViewById<View>(R.id.tv_empty_text) as TextView
        tvEmptyText.setText(R.string.no_details)
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

    override fun initData() {
        // This is read before onRefresh below because every request sends tuanId.
        tuanId = intent.getStringExtra("tuanId")
        closeDetailsAdapter.setEmptyView(emptyView)
        recyclerView.adapter = closeDetailsAdapter
        onRefresh(refreshLayout)
    }

    override fun processClick(v: View?) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        refreshLayout.setEnableLoadMore(true)
        cdp.getUserBillsList(refreshLayout, isRefresh, page.toString() + "", tuanId)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // This sends page + 1 and leaves page alone. page advances in getUserBillsList once a
        // result comes back, so after a refresh the next calls ask for "2", then "3".
        cdp.getUserBillsList(refreshLayout, isRefresh, (page + 1).toString() + "", tuanId)
    }

    override fun getUserBillsList(userBillsList: List<ListBean>) {
        if (isRefresh) {
            closeDetailsAdapter.setNewData(userBillsList)
            if (userBillsList.size <= 0) {
                refreshLayout.setEnableLoadMore(false)
                // With no rows, the column header is hidden and load-more is stopped, so only the
                // empty view shows.
                ll_title.visibility = View.GONE
            } else {
                ll_title.visibility = View.VISIBLE
            }
        } else {
            page++
            if (userBillsList.size > 0) {
                closeDetailsAdapter.addData(userBillsList)
            } else {
                // An empty later page means there is nothing more to load, so load-more stays off
                // until the next refresh turns it back on.
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        cdp.cancelCall()
    }
}
