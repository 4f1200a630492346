/*
 * Lists open group-buy activities with pull-to-refresh and load-more paging through
 * OpenRegimentListPresenter, which answers in getOpenRegimentList. doInitViews builds the empty
 * view, and initData attaches it before the adapter is set, so doInitViews must run first.
 * onRefresh and onLoadMore set isRefresh and page, and the callback uses them to replace or append
 * data. The header menu opens the income screen, or finishes this one when the income screen is
 * already the one beneath it.
 */
package com.bellaren.www.app.assemble.activity

import android.content.Intent
import android.view.ViewGroup
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.adapter.AssembleListAdapter
import com.bellaren.www.app.assemble.bean.AssembleListVO
import com.bellaren.www.app.assemble.presenter.OpenRegimentListPresenter
import com.bellaren.www.app.assemble.view.OpenRegimentListView
import com.bellaren.www.app.base.AppUiManager
import com.bellaren.www.app.base.BaseHeaderActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_opening_regiment_list.*

//拼团
class OpeningRegimentListActivity : BaseHeaderActivity(), OpenRegimentListView, OnRefreshListener, OnLoadMoreListener {
    val mAssembleListAdapter = AssembleListAdapter(1)
    // The last page received; reset to 1 on each refresh.
    var page = 1
    var emptyView: View? = null
    val orlp = OpenRegimentListPresenter(this, this)
    var isRefresh = true

    override fun getContentLayoutId(): Int {
        return R.layout.activity_opening_regiment_list
    }

    override fun processClick(v: View?) {
    }

    override fun doInitViews() {
        // Inflated with no parent, so explicit MATCH_PARENT layout params are set to make it fill
        // the list area.
        emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (emptyView?.findViewById<ImageView>(R.id.iv_empty) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")).setImageDrawable(this.resources.getDrawable(R.drawable.no_distribution_goods))
        (emptyView?.findViewById<TextView>(R.id.tv_empty_text) ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")).setText(R.string.no_assemble_list)
    }

    override fun initListener() {
        addTextMenu(resources.getString(R.string.my_income), View.OnClickListener {
            //我的收益
            if (AppUiManager.getInstance().countdownSecondActivity().localClassName == "assemble.activity.MyIncomeActivity") {
                AppUiManager.getInstance().finishActivity()
            } else {
                startActivity(Intent(this@OpeningRegimentListActivity, MyIncomeActivity::class.java))
            }
        })
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        mAssembleListAdapter.setOnItemChildClickListener { _, view, position ->
            when {
                view.id == R.id.rl_item ->
                    //点击跳转至拼团详情
                    startActivity(Intent(this@OpeningRegimentListActivity, GoodsDetailOpenActivity::class.java).putExtra("tuan_activity_id", (mAssembleListAdapter.data[position] as AssembleListVO.ListBean).tuan_activity_id))
            }
        }
    }


    override fun initData() {
        // emptyView is non-null only after doInitViews has run.
        mAssembleListAdapter.setEmptyView(emptyView)
        recyclerView.adapter = mAssembleListAdapter
        onRefresh(refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        // An earlier empty page may have turned load more off, so it is turned back on.
        refreshLayout.setEnableLoadMore(true)
        orlp.getOpenRegimentList(refreshLayout, isRefresh, "" + page)
    }

    // The next page is requested; page advances only when it arrives, so a failed load more asks
    // for the same page again.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        orlp.getOpenRegimentList(refreshLayout, isRefresh, "" + (page + 1))
    }

    override fun getOpenRegimentList(openRegimentList: List<AssembleListVO.ListBean>) {
        if (isRefresh) {
            mAssembleListAdapter.setNewData(openRegimentList)
            // An empty first page means there is nothing more to load.
            if (openRegimentList.size <= 0) {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // page advances even on an empty reply; load more is then turned off, so no further
            // pages are asked for until the next refresh.
            page++
            if (openRegimentList.size > 0) {
                mAssembleListAdapter.addData(openRegimentList)
            } else {
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        // The presenter's call is cancelled after the base teardown.
        super.onDestroy()
        orlp.cancelCall()
    }
}
