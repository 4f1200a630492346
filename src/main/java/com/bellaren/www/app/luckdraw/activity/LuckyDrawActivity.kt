/*
 * Shows a paged lottery list with pull-to-refresh and load-more. Pages are fetched through
 * LuckyDrawListPresenter, which reports back through getLuckyDrawList. The activity tracks the
 * last loaded page and whether the pending request is a refresh. getLuckyDrawList reads isRefresh
 * to choose between replacing and appending, so the flag is set before every request. initData
 * registers with EventBus and starts the first refresh, and a matching RongEventVO reloads from
 * page 1.
 */
package com.bellaren.www.app.luckdraw.activity

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.luckdraw.adapter.LuckyDrawListAdapter
import com.bellaren.www.app.luckdraw.bean.ListBean
import com.bellaren.www.app.luckdraw.presenter.LuckyDrawListPresenter
import com.bellaren.www.app.luckdraw.view.LuckyDrawListView
import com.bellaren.www.app.message.bean.RongEventVO
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_lucky_draw.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *================================================
 * 描    述：抽奖列表界面
 *================================================
 */
class LuckyDrawActivity : BaseHeaderActivity(), LuckyDrawListView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Inflated in doInitViews and handed to the adapter in initData, so doInitViews has to run
     * first or the adapter gets null.
     */
    var emptyView: View? = null
    val mLuckyDrawListAdapter = LuckyDrawListAdapter()
    /**
     * Last page received. It starts at 1 and is reset to 1 on every refresh.
     */
    var page: Int = 1
    /**
     * True means results replace the list; false means they are appended.
     */
    var isRefresh = true
    /**
     * Created during field initialisation with this activity as both view and context.
     */
    val ldlp: LuckyDrawListPresenter = LuckyDrawListPresenter(this, this)

    override fun getContentLayoutId(): Int {
        return R.layout.activity_lucky_draw
    }

    override fun doInitViews() {
        emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        // Inflated without a parent, so fill-parent layout params are set explicitly.
        emptyView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val emptyImg = emptyView?.findViewById<View>(R.id.iv_empty) as ImageView
        emptyImg.setImageDrawable(resources.getDrawable(R.drawable.lucky_draw_no))
        val emptyInfo = emptyView?.findViewById<View>(R.id.tv_empty_text) as TextView
        emptyInfo.setText(R.string.no_lucky_draw_list)
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mLuckyDrawListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
                if (view.id == R.id.ll_item) {
                    // Both conditions must hold to block navigation; any other status, or an
                    // already-joined item, opens the detail screen.
                    if (mLuckyDrawListAdapter.getItem(position)?.status == "901" &&
                            mLuckyDrawListAdapter.getItem(position)?.is_join == "0") {
                        //状态为901且未参与时不进入详情
                        return
                    }
                    // The detail screen receives the item's id under the extra key "id".
                    startActivity(Intent(this@LuckyDrawActivity, LuckyDrawDetailActivity::class.java)
                            .putExtra("id", mLuckyDrawListAdapter.getItem(position)?.id))
                }
            }
        })
    }

    override fun initData() {
        EventBus.getDefault().register(this)
        mLuckyDrawListAdapter.emptyView = emptyView
        recyclerView.adapter = mLuckyDrawListAdapter
        // The first load reuses the refresh path, so page 1 is fetched and load-more is enabled.
        onRefresh(refreshLayout)
    }

    override fun processClick(v: View?) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: RongEventVO) {
        // Other event types are ignored.
        if (event.type == 1106) {
            onRefresh(refreshLayout)
        }
    }
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        // Re-enabled because an earlier empty page may have turned load-more off.
        refreshLayout.setEnableLoadMore(true)
        ldlp.getLuckyDrawList(refreshLayout, isRefresh, "" + page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // The next page is requested (page 2 first after a refresh); the counter advances only
        // when it arrives.
        ldlp.getLuckyDrawList(refreshLayout, isRefresh, "" + (page + 1))
    }

    /**
     * Example: after a refresh page is 1, and load-more asks for page 2. When that result arrives,
     * page becomes 2 and the next request asks for page 3. An empty result stops further load-more
     * until the next refresh.
     */
    override fun getLuckyDrawList(assembleList: List<ListBean>) {
        if (isRefresh) {
            mLuckyDrawListAdapter.setNewData(assembleList)
            // An empty first page disables load-more, and the adapter then shows emptyView.
            if (assembleList.size <= 0) {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // Advances even when the returned page is empty, before the size check.
            page++
            if (assembleList.size > 0) {
                mLuckyDrawListAdapter.addData(assembleList)
            } else {
                refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the presenter's subscription; the unregister below pairs with the register call in
        // initData.
        ldlp.cancelCall()
        EventBus.getDefault().unregister(this)
    }

}
