/*
 * Shows a list of income records for one tab and passes the income panel of each result up to the
 * host activity. newInstance stores the tab position, and initData turns it into a status code and
 * starts a refresh. The host must implement OnFragmentInteractionListener, which is checked in
 * onAttach and released in onDetach. getIncomeList forwards the result's panel through that
 * listener.
 */
package com.bellaren.www.app.home.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseFragment
import com.bellaren.www.app.home.adapter.EarningsOrderAp
import com.bellaren.www.app.home.bean.IncomeListVO
import com.bellaren.www.app.home.bean.Panel
import com.bellaren.www.app.home.view.EarningsView
import com.bellaren.www.app.utils.Utils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class EarningsFt : BaseFragment(), OnRefreshListener, OnLoadMoreListener, EarningsView {

    val earningsOrderAp = EarningsOrderAp()
    /**
     * Derived from the tab position in initData.
     */
    var status: Int = 0
    var position: Int = 0
    var PageNo: Int = 1
    /**
     * Host activity, held only between onAttach and onDetach.
     */
    var mListener1: OnFragmentInteractionListener? = null
    override fun initViews() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any host that does not implement the interface fails at attach time with a
        // RuntimeException.
        if (context is OnFragmentInteractionListener) {
            this.mListener1 = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host reference so the fragment does not keep a detached activity.
        this.mListener1 = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SmartRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener(this)
        view.findViewById<SmartRefreshLayout>(R.id.swipe_refresh).setOnLoadMoreListener(this)
        // Empty state hides the image and shows only the text, pushed down by a top margin of
        // dim200.
        val emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val ivEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        ivEmpty.visibility = View.GONE
        val tvEmptyText = emptyView.findViewById<TextView>(R.id.tv_empty_text)
        Utils.setMargins(tvEmptyText, 0, resources.getDimensionPixelSize(R.dimen.dim200), 0, 0)
        tvEmptyText.setText("~暂无收益信息~")
        earningsOrderAp.emptyView = emptyView
        view.findViewById<RecyclerView>(R.id.rvEarnings).adapter = earningsOrderAp
    }

    override fun initData() {
        this.position = arguments!!.getInt("position")
        // Positions 0, 1, 2 and 3 map to status 0, 10, 70 and 80; any other position leaves status
        // unchanged.
        when (this.position) {
            0 -> {
                status = 0
            }
            1 -> {
                status = 10
            }
            2 -> {
                status = 70
            }
            3 -> {
                status = 80
            }
        }
        // Starts loading through the refresh listener, using the view's refresh layout.
        onRefresh(view!!.findViewById<SmartRefreshLayout>(R.id.swipe_refresh))
    }

    override fun initListeners() {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun getIncomeList(incomeListVO: IncomeListVO, isRefresh: Boolean) {
        // Passes only the panel to the host; nothing is sent when the fragment is detached and the
        // listener is null.
        this.mListener1?.onFragmentInteraction(incomeListVO.panel)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.earnings_ft
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(data: Panel)
    }

    companion object {
        /**
         * Stores the tab position under the key that initData reads.
         */
        fun newInstance(pos: Int): EarningsFt {
            val bundle = Bundle()
            val deliveryAddressFt = EarningsFt()
            bundle.putInt("position", pos)
            deliveryAddressFt.arguments = bundle
            return deliveryAddressFt
        }
    }

}
