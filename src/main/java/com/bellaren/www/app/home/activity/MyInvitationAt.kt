/*
 * Lists the users linked by invitation in a paged list with pull to refresh and load more.
 * onRefresh and onLoadMore each ask MyInvitationPresenter for one page, passing an empty last
 * argument where MyMultistageTeamAt passes subUid. The result comes back in getRelationBean, which
 * reads isRefresh to choose between replacing the list and appending to it. Tapping a user whose
 * invite_num is above zero opens MyMultistageTeamAt with that user's uid and nickname.
 */
package com.bellaren.www.app.home.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.home.adapter.MyInvitationAp
import com.bellaren.www.app.home.presenter.MyInvitationPresenter
import com.bellaren.www.app.home.view.MyInvitationView
import com.bellaren.www.app.luckdraw.bean.RelationItemVO
import com.bellaren.www.app.luckdraw.bean.RelationVO
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.my_invitation_at.*

class MyInvitationAt : BaseHeaderActivity(), OnRefreshListener, OnLoadMoreListener, MyInvitationView {

    val mip = MyInvitationPresenter(this, this)
    val adapter = MyInvitationAp()

    // Set just before each request so getRelationBean knows which kind of request produced the
    // answer.
    var isRefresh = true
    // The last page received. Load more asks for page + 1, and refresh resets this to 1.
    var page = 1
    override fun getContentLayoutId(): Int {
        return R.layout.my_invitation_at
    }

    override fun processClick(v: View?) {
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as RelationItemVO
            when (view.id) {
                R.id.cl_invitation_item -> {
                    // An empty invite_num is skipped before parseInt. Otherwise only a count above
                    // zero opens the team screen, so users with no invitees do nothing.
                    if (!TextUtils.isEmpty(item.invite_num) && Integer.parseInt(item.invite_num) > 0) {
                        startActivity(Intent(this@MyInvitationAt, MyMultistageTeamAt::class.java)
                                .putExtra("subUid", item.uid)
                                .putExtra("name", item.nickname))
                    }
                }
                else -> {

                }
            }
        }
    }

    override fun doInitViews() {
    }

    override fun initData() {
        rvInvitation.adapter = adapter
        // The first page is loaded through the refresh path, so the initial load and pull to
        // refresh follow the same steps.
        onRefresh(refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        // Turns load more back on, because an earlier empty page may have turned it off.
        refreshLayout.setEnableLoadMore(true)
        mip.getRelationList(refreshLayout, isRefresh, page.toString() + "", "")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // Asks for the next page; page goes up only when that page arrives in getRelationBean.
        mip.getRelationList(refreshLayout, isRefresh, (page + 1).toString() + "", "")
    }

    override fun getRelationBean(bean: RelationVO) {
        if (isRefresh) {
            // The header with direct and indirect invite counts is updated only on a refresh.
            tv_invitation_number.text = "直接邀请：" + bean.direct_num + "人  间接邀请：" + bean.indirect_num + "人"
            adapter.setNewData(bean!!.list)
            // An empty first page turns load more off, so no request for page 2 is made.
            if (bean!!.list!!.size <= 0) {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // page only goes up here, when the response arrives. For example, with page 1 shown,
            // load more asks for "2" and page becomes 2 on the answer. If that page is empty, load
            // more is turned off.
            page++
            if (bean!!.list!!.size > 0) {
                adapter.addData(bean!!.list!!)
            } else {
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mip.cancelCall()
    }
}
