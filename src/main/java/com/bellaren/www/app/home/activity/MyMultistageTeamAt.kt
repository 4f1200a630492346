/*
 * Shows the team of the user in subUid, along with a horizontal breadcrumb of the users on the
 * path to that user. You can move down or back up the tree without leaving the screen. initData
 * reads "subUid" and "name", sets up both lists and loads the first page. Each refresh then asks
 * MyInvitationPresenter for subUid's relations, and getRelationBean fills the breadcrumb from
 * bean.path and the member list from bean.list. Tapping a member with invitees, or a breadcrumb
 * entry for another user, changes subUid and the title and then refreshes. Tapping the first
 * breadcrumb entry closes the screen.
 */
package com.bellaren.www.app.home.activity

import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.home.adapter.MyInvitationAp
import com.bellaren.www.app.home.adapter.MyMultistageTeamAp
import com.bellaren.www.app.home.presenter.MyInvitationPresenter
import com.bellaren.www.app.home.view.MyInvitationView
import com.bellaren.www.app.luckdraw.bean.PathUserVO
import com.bellaren.www.app.luckdraw.bean.RelationItemVO
import com.bellaren.www.app.luckdraw.bean.RelationVO
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.my_multistage_team_at.*

class MyMultistageTeamAt : BaseHeaderActivity(), OnRefreshListener, OnLoadMoreListener, MyInvitationView {

    val mip = MyInvitationPresenter(this, this)
    val adapter = MyInvitationAp()
    val myMultistageTeamAp = MyMultistageTeamAp()

    // The user whose team is shown. Every drill-down or breadcrumb jump overwrites it before
    // onRefresh sends it.
    var subUid = ""
    var name: String? = null
    var isRefresh = true
    var page = 1
    override fun getContentLayoutId(): Int {
        return R.layout.my_multistage_team_at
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
                    if (!TextUtils.isEmpty(item.invite_num) && Integer.parseInt(item.invite_num) > 0) {
                        // The title becomes the member's nickname followed by "的团队". Resetting
                        // subUid and refreshing then loads that member's team on this same screen.
                        setPageLable("${item.nickname}" + "的团队")
                        subUid = item.uid
                        onRefresh(refreshLayout)
                    }
                }
                else -> {

                }
            }
        }

        myMultistageTeamAp.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as PathUserVO
            when (view.id) {
                R.id.llItem -> {
                    // Position 0 is the "我" entry that getRelationBean inserts, so tapping it
                    // finishes this screen. Tapping the entry whose uid already equals subUid does
                    // nothing.
                    if (position == 0) {
                        finish()
                    } else if (item.uid != subUid) {
                        setPageLable("${item.nickname}" + "的团队")
                        subUid = item.uid
                        onRefresh(refreshLayout)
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
        subUid = intent.getStringExtra("subUid")
        name = intent.getStringExtra("name")
        // The title is the starting user's name followed by "的团队".
        setPageLable("$name" + "的团队")
        var mLayoutManager = LinearLayoutManager(mContext)
        // The breadcrumb scrolls sideways, while the member list keeps its layout's own manager.
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvTeam.layoutManager = mLayoutManager
        rvTeam.adapter = myMultistageTeamAp
        rvInvitation.adapter = adapter
        onRefresh(refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        // Turns load more back on, since a previous user's empty page may have turned it off.
        refreshLayout.setEnableLoadMore(true)
        mip.getRelationList(refreshLayout, isRefresh, page.toString() + "", subUid)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // Asks for the next page of the same subUid. page itself only goes up when getRelationBean
        // gets the answer.
        mip.getRelationList(refreshLayout, isRefresh, (page + 1).toString() + "", subUid)
    }

    override fun getRelationBean(bean: RelationVO) {
        if (isRefresh) {
            tv_invitation_number.text = "直接邀请：" + bean.direct_num + "人  间接邀请：" + bean.indirect_num + "人"
            // The current user heads the breadcrumb path of teams
            (bean.path as MutableList<PathUserVO>).add(0, PathUserVO("", "我", ""))
            // The breadcrumb shows the path with "我" in front, so a path of [A, B] is shown as [我,
            // A, B].
            myMultistageTeamAp.setNewData(bean!!.path)
            adapter.setNewData(bean!!.list)
            if (bean!!.list.isEmpty()) {
                refreshLayout.setEnableLoadMore(false)
            }
            // After 100 ms the breadcrumb scrolls to its last entry, so the end of a long path
            // comes into view after setNewData.
            rvTeam.postDelayed({
                rvTeam.smoothScrollToPosition(myMultistageTeamAp.itemCount - 1)
            }, 100)
        } else {
            // Paging works the same way here: page goes up on each answer, and an empty page turns
            // load more off.
            page++
            if (!bean!!.list.isEmpty()) {
                adapter.addData(bean!!.list)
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
