/*
 * Shows a paged list loaded through AssembleListPresenter, with pull-to-refresh and load-more.
 * onRefresh and onLoadMore set isRefresh before each request. getAssembleList reads that flag to
 * decide whether the reply replaces or extends the adapter's data, so replies are read against the
 * most recent request type. Tapping an item opens GoodsDetailNewActivity with its goodsid. The
 * header menu either opens MyAssembleActivity or finishes back to it.
 */
package com.bellaren.www.app.assemble.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.adapter.AssembleListAdapter
import com.bellaren.www.app.assemble.bean.AssembleListVO
import com.bellaren.www.app.assemble.presenter.AssembleListPresenter
import com.bellaren.www.app.assemble.view.AssembleListView
import com.bellaren.www.app.base.AppUiManager
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.login.activity.LoginActivity
import com.bellaren.www.app.utils.Utils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_assemble_list.*

class AssembleListActivity : BaseHeaderActivity(), OnRefreshListener, OnLoadMoreListener, AssembleListView {


    // Built in doInitViews and attached to the adapter in initData, so the adapter shows it when a
    // refresh brings no rows.
    var emptyView: View? = null
    // The 1-based number of the last page shown; refresh resets it to 1.
    var page = 1
    val mAssembleListAdapter = AssembleListAdapter(0)
    val alp = AssembleListPresenter(this, this)
    // Shared between the request methods and getAssembleList, which uses it to tell a refresh
    // reply from a load-more reply.
    var isRefresh=true

    override fun doInitViews() {
        emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        (emptyView?.findViewById<View>(R.id.iv_empty) as ImageView).setImageDrawable(resources.getDrawable(R.drawable.no_distribution_goods))
        (emptyView?.findViewById<View>(R.id.tv_empty_text) as TextView).setText(R.string.no_assemble_list)
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        mAssembleListAdapter.setOnItemChildClickListener { _, view, position ->
            when(view.id) {
                R.id.rl_item -> {
                    startActivity(Intent(this, GoodsDetailNewActivity::class.java).putExtra("goods_id", mAssembleListAdapter.data[position].goodsid))
                }
            }
        }
    }

    override fun initData() {
        addTextMenu(resources.getString(R.string.my_assemble), object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A logged-out user is sent to the login screen and nothing else happens.
                if (!Utils.isUserLogin()) {
                    startActivity(Intent(this@AssembleListActivity, LoginActivity::class.java))
                    return
                }
                val countdownSecondActivity = AppUiManager.getInstance().countdownSecondActivity()
                // If the activity returned by countdownSecondActivity is MyAssembleActivity,
                // finishActivity is called instead of stacking a second copy.
                if (countdownSecondActivity.localClassName == "assemble.activity.MyAssembleActivity") {
                    AppUiManager.getInstance().finishActivity()
                }else {
                    startActivity(Intent(this@AssembleListActivity, MyAssembleActivity::class.java))
                }
            }
        })

        mAssembleListAdapter.emptyView = emptyView
        recyclerView.adapter = mAssembleListAdapter

        // The first page is loaded through the same path as a pull-to-refresh.
        onRefresh(refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page =1
        // Turns load-more back on, since an earlier empty reply may have disabled it.
        refreshLayout.setEnableLoadMore(true)
        alp.getAssembleList(refreshLayout, isRefresh, "$page")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // The next page is requested; page advances only when it arrives.
        alp.getAssembleList(refreshLayout, isRefresh, "${page + 1}")
    }

    override fun processClick(v: View?) {
    }

    override fun getAssembleList(assembleList: List<AssembleListVO.ListBean>) {
        if (isRefresh) {
            mAssembleListAdapter.setNewData(assembleList)
            // An empty first page turns load-more off.
            if (assembleList.size <= 0) {
                refreshLayout.setEnableLoadMore(false);
            }
        }else {
            // Page advances to the requested number, for example from 1 to 2 when page 2 arrives.
            // An empty page then turns load-more off until the next refresh.
            page ++
            if (assembleList.size > 0) {
                mAssembleListAdapter.addData(assembleList)
            }else {
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        alp.cancelCall()
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_assemble_list
    }
}
