/*
 * Shows the user's group-buy income: a header with totals and a paged list of opened groups. Data
 * comes from MyIncomePresenter, which answers through getOpenList. onRefresh and onLoadMore set
 * isRefresh and page before each request, and getOpenList reads them to decide whether to replace
 * the list and header or to append a page. A reload from page 1 runs at start, on onRestart and
 * when an adapter item reports a change. The adapter's timers are cancelled before its data is
 * replaced and when the screen is destroyed.
 */
package com.bellaren.www.app.assemble.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.adapter.MyOpenRegimentAdapter
import com.bellaren.www.app.assemble.bean.OpenListVO
import com.bellaren.www.app.assemble.bean.OutlayInfoBean
import com.bellaren.www.app.assemble.presenter.MyIncomePresenter
import com.bellaren.www.app.assemble.view.MyIncomeView
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.utils.UmShareUtils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.activity_my_income.*

class MyIncomeActivity : BaseHeaderActivity(), MyIncomeView, OnRefreshListener, OnLoadMoreListener {

    val mip = MyIncomePresenter(this, this)

    var mTvTotalRevenue: TextView? = null   //总收益
    var mTvToCash: TextView? = null //提现
    var mTvSettlement: TextView? = null //待结算
    var mTvSettled: TextView? = null  //待到账
    // Set only from refresh results, so tapping tv_to_cash does nothing until the first refresh
    // has arrived.
    var outlayoutInfo: OutlayInfoBean? = null

    val myOpenRegimentAdapter = MyOpenRegimentAdapter()
    // The last page received; reset to 1 on each refresh.
    var page = 1
    // Tells getOpenList whether the reply answers a refresh or a load more; it holds the value set
    // by the most recent request.
    var isRefresh = true
    var umShareUtils: UmShareUtils? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_my_income
    }

    override fun doInitViews() {
        // The header is inflated with no parent, and its text views are kept in fields so
        // getOpenList can fill them after the header is handed to the adapter.
        val headView = layoutInflater.inflate(R.layout.my_income_head_layout, null)
        mTvTotalRevenue = headView.findViewById(R.id.tv_total_revenue)
        mTvToCash = headView.findViewById(R.id.tv_to_cash)
        mTvSettlement = headView.findViewById(R.id.tv_settlement)
        mTvSettled = headView.findViewById(R.id.tv_settled)
        myOpenRegimentAdapter.setHeaderView(headView)
    }

    override fun initListener() {
        setOnClick(mTvToCash)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        // This adapter callback reloads the whole list and header from page 1.
        myOpenRegimentAdapter.setOnItem2ClickListener(object : MyOpenRegimentAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick() {
                onRefresh(refreshLayout)
            }
        })

        myOpenRegimentAdapter.setOnItemChildClickListener { _, view, position ->
            when {
                view.id == R.id.ll_item ->   // 点击跳转至开团状态页面
                    startActivity(Intent(this@MyIncomeActivity, GroupDetailsOpenActivity::class.java).putExtra("tuanid", myOpenRegimentAdapter.getItem(position)?.tuanid))
                view.id == R.id.tv_share_and_detail -> { //   分享
                    // Sharing goes ahead only when WeChat is installed; otherwise a toast is
                    // shown.
                    if (UMShareAPI.get(this@MyIncomeActivity).isInstall(this@MyIncomeActivity, SHARE_MEDIA.WEIXIN)) {
                        if (umShareUtils == null) {
                            umShareUtils = UmShareUtils()
                        }
                        // The content is blanked on the adapter's own item before it is passed on,
                        // so the shared item goes out with empty content and keeps it afterwards.
                        myOpenRegimentAdapter.getItem(position)?.share_info?.content = ""
                        umShareUtils?.goldShop(this@MyIncomeActivity, myOpenRegimentAdapter.getItem(position)?.share_info)
                    } else {
                        WinToast.toast("抱歉，您尚未安装微信！")
                    }
                }
                view.id == R.id.tv_close_details ->  // 查看终止详情
                    startActivity(Intent(this@MyIncomeActivity, CloseDetailsActivity::class.java).putExtra("tuanId", myOpenRegimentAdapter.getItem(position)?.tuanid))
            }
        }
    }

    override fun initData() {
        addTextMenu(resources.getString(R.string.cash_details), View.OnClickListener {
            //拼团获利明细
            startActivity(Intent(this, CashDetailsActivity::class.java))
        })

        recyclerView.adapter = myOpenRegimentAdapter
        onRefresh(refreshLayout)
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.tv_to_cash -> {
                //提现
                if (outlayoutInfo != null) startActivity(Intent(this, ApplyCashActivity::class.java).putExtra("outlay_info", outlayoutInfo))
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to this screen, for example from ApplyCashActivity, reloads the totals and
        // page 1.
        onRefresh(refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        // An earlier empty page may have turned load more off, so it is turned back on for the new
        // first page.
        refreshLayout.setEnableLoadMore(true)
        mip.getOpenList(refreshLayout, isRefresh, "" + page)
    }

    // The next page's string form is sent; page advances only when it arrives, so a failed load
    // more asks for the same page again.
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        mip.getOpenList(refreshLayout, isRefresh, "" + (page + 1))
    }

    override fun getOpenList(openListVO: OpenListVO) {
        // A running group whose end has passed is dropped, as AssembleListFragment does: its row
        // would refresh the list again at once.
        val list = openListVO.list.filter { it.status != "1" || it.end_time!!.toLong() > System.currentTimeMillis() / 1000 }
        if (isRefresh) {
            this.outlayoutInfo = openListVO.outlay_info
            // The header totals change only on refresh; pages added by load more leave them as
            // they are.
            if (mTvTotalRevenue != null) mTvTotalRevenue?.text = openListVO.panel.total_amount
            if (mTvSettlement != null) mTvSettlement?.text = openListVO.panel.wait_settlement_price
            if (mTvSettled != null) mTvSettled?.text = openListVO.panel.wait_outlay_price
            // Timers of the old rows are stopped before those rows are replaced.
            myOpenRegimentAdapter.cancelAllTimers()
            myOpenRegimentAdapter.setNewData(list)
            // Uses the unfiltered size: if the server sends 3 rows and all 3 are filtered out,
            // load more stays on.
            if (openListVO.list.size <= 0) {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // The page counts as consumed even if every row in it was filtered out, so the next
            // load more asks for the page after it.
            page++
            if (list.size > 0) {
                myOpenRegimentAdapter.addData(list)
            } else if (openListVO.list.size <= 0) {
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        // Timers are stopped before the base teardown, and the presenter's call is cancelled after
        // it.
        myOpenRegimentAdapter?.cancelAllTimers()
        super.onDestroy()
        mip.cancelCall()
    }
}
