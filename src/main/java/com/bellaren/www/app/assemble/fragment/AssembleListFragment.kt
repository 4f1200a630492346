/*
 * Shows a paged, pull-to-refresh list of entries for one status, loaded through
 * MyAssembleListPresenter, which calls back into getMyAssembleList. The status comes from the
 * arguments set by newInstance, is read in initData, and is then passed to the adapter and to
 * every request. onRefresh resets to page 1 and replaces the adapter data, while onLoadMore asks
 * for the following page and appends the results. For status "1", rows whose end_time has passed
 * are dropped before display, and the share control starts a share instead of opening details.
 * Adapter timers are cancelled before each refresh replaces the data and again on destroy.
 */
package com.bellaren.www.app.assemble.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.activity.GroupDetailsActivity
import com.bellaren.www.app.assemble.activity.GroupDetailsOpenActivity
import com.bellaren.www.app.assemble.adapter.AssembleListItemAdapter
import com.bellaren.www.app.assemble.bean.TuanJoinListVO
import com.bellaren.www.app.assemble.presenter.MyAssembleListPresenter
import com.bellaren.www.app.assemble.view.MyAssembleListView
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BaseFragment
import com.bellaren.www.app.utils.UmShareUtils
import com.bellaren.www.app.utils.WinToast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlinx.android.synthetic.main.fragment_assemble_list.*

class AssembleListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener, MyAssembleListView {

    // Holds the last page that arrived; it is reset to 1 on refresh.
    var page: Int = 1

    // Records whether the request in flight was a refresh, so the callback knows whether to
    // replace or append.
    var isRefresh: Boolean = true

    // Created on first use; the cast fails if the host activity is not a BaseActivity.
    val malp by lazy { MyAssembleListPresenter(this, activity as BaseActivity?) }

    var umShareUtils: UmShareUtils? = null

    // Filled from the arguments in initData; "1" enables both the expiry filter and sharing.
    var status = "1"

    val list: MutableList<String> = ArrayList()
//开始我的拼团列表Adapter
val mAssembleListItemAdapter: AssembleListItemAdapter = AssembleListItemAdapter()

    companion object {
        fun newInstance(status: String): AssembleListFragment {
            val args = Bundle()
            // The value is stored under "status", the key initData reads back.
            args.putSerializable("status", status)
            val fragment = AssembleListFragment()
            fragment.arguments = args
            return fragment
        }
    }
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_assemble_list

    }

    override fun initViews() {

    }

    override fun initListeners() {
        // Reloads from page 1 whenever the adapter fires this callback.
        mAssembleListItemAdapter.setOnItem2ClickListener(object : AssembleListItemAdapter.OnRecyclerViewItemClickListener {
            override fun onItemClick() {
                onRefresh(refreshLayout)
            }
        })
        mAssembleListItemAdapter.setOnItemChildClickListener(object :  BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                if (view.id == R.id.ll_item) {
                    // When type is "3", the open-details screen is shown; any other type, null
                    // included, goes to GroupDetailsActivity. Either way the row's tuanid is
                    // passed under "tuanid".
                    if (mAssembleListItemAdapter.getItem(i)?.type.equals("3")) {
                        startActivity(Intent(activity, GroupDetailsOpenActivity::class.java).putExtra("tuanid", mAssembleListItemAdapter.getItem(i)?.tuanid))
                    } else {
                        startActivity(Intent(activity, GroupDetailsActivity::class.java).putExtra("tuanid", mAssembleListItemAdapter.getItem(i)?.tuanid))
                    }

                } else if (view.id == R.id.tv_share_and_detail) {
                    if (status == "1") { //分享
                        // Returns with a toast, and no share object is built, when the WEIXIN app
                        // is missing.
                        if (!UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN)) {
                            WinToast.toast("抱歉，您尚未安装微信！")
                            return
                        }
                        if (umShareUtils == null) {
                            umShareUtils = UmShareUtils()
                        }
                        // Blanks the content on the row's own share_info object, so the change
                        // stays with that adapter item.
                        mAssembleListItemAdapter.getItem(i)?.share_info?.content=""
                        umShareUtils?.goldShop(activity, mAssembleListItemAdapter.getItem(i)?.share_info)
                    } else {
                        if (mAssembleListItemAdapter.getItem(i)?.type.equals("3")) {
                            startActivity(Intent(activity, GroupDetailsOpenActivity::class.java).putExtra("tuanid", mAssembleListItemAdapter.getItem(i)?.tuanid))
                        } else {
                            startActivity(Intent(activity, GroupDetailsActivity::class.java).putExtra("tuanid", mAssembleListItemAdapter.getItem(i)?.tuanid))
                        }
                    }
                }

            }
        })
    }

    override fun initData() {
        arguments?.let {
            status = it.getString("status")
        }
    }

    // Becomes true in onViewCreated; setUserVisibleHint checks it before touching refreshLayout.
    var isCreate = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCreate = true
        // Inflated without a parent, so its layout params are set by hand on the next line.
        emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
        (emptyView?.findViewById<ImageView>(R.id.iv_empty) as ImageView)
                .setImageDrawable(resources.getDrawable(R.drawable.no_distribution_goods))
        (emptyView?.findViewById<TextView>(R.id.tv_empty_text) as TextView)
                .setText(R.string.no_assemble_list)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        mAssembleListItemAdapter.setTpye(status)
        mAssembleListItemAdapter.setEmptyView(emptyView)
        recyclerView!!.adapter = mAssembleListItemAdapter
        // Makes the first load as soon as the view is ready.
        onRefresh(refreshLayout)

    }

    var emptyView: View? = null

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Reloads each time the page becomes visible, but only while the view exists, because
        // refreshLayout does not exist otherwise.
        if (isCreate && isVisibleToUser && view != null)
            onRefresh(refreshLayout)
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        // Turns loading more back on, since an earlier empty page may have switched it off.
        refreshLayout.setEnableLoadMore(true)
        malp.getMyAssembleList(refreshLayout,isRefresh, ""+page, status)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // The next page is requested (page 2 first); page goes up only when it arrives.
        malp.getMyAssembleList(refreshLayout,isRefresh, ""+(page + 1), status)
    }

    override fun getMyAssembleList(assembleList: List<TuanJoinListVO.ListBean>) {
        val myAssembleList = assembleList.toMutableList()
        // Walks a reversed copy and removes every row whose end_time in seconds is at or before
        // now. For example, end_time "1000" with a clock of 1000500 ms (1000 s) removes that row.
        if (status == "1")
            myAssembleList
                    .reversed()
                    .filter { it.end_time!!.toLong() <= System.currentTimeMillis() / 1000 }
                    .forEach { myAssembleList.remove(it) }

        if (isRefresh) {
            mAssembleListItemAdapter.cancelAllTimers()
            mAssembleListItemAdapter.setNewData(myAssembleList)
            // Checks the unfiltered list, so a page left empty only by the expiry filter does not
            // end paging.
            if (assembleList.size <= 0) {
                refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // The page counter goes up even when the page was empty.
            page++
            if (myAssembleList.size > 0) {
                mAssembleListItemAdapter.addData(myAssembleList)
            } else if (assembleList.isEmpty()) {
                refreshLayout.setEnableLoadMore(false)
            }
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels the presenter's outstanding call before the adapter timers are stopped.
        malp.cancelCall()
        mAssembleListItemAdapter.cancelAllTimers()
    }
}
