/*
 * Shows the logistics trace of an order as a list and lets the user copy the text of
 * tv_express_name. doInitViews builds a white empty view with a no-record message. initData
 * attaches that view to the adapter and asks LogisticsPersenter for the trace, using the
 * out_trade_no and role extras. getLogistics then fills the adapter with the returned list.
 */
package com.bellaren.www.app.order.activity

import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.order.adapter.LogisticsInfoAdapter
import com.bellaren.www.app.order.bean.LogisticsVO
import com.bellaren.www.app.order.presenter.LogisticsPersenter
import com.bellaren.www.app.order.view.LogisticsView
import com.bellaren.www.app.utils.ClipUtils
import com.bellaren.www.app.utils.Utils

import kotlinx.android.synthetic.main.activity_view_logistics.*

import kotlin.TypeCastException

class ViewLogisticsActivity : BaseHeaderActivity(), LogisticsView {

    private val logisticsInfoAdapter = LogisticsInfoAdapter()
    var emptyView: View? = null

    override fun doInitViews() {
        // Inflated with no parent, so match-parent layout params are set on it explicitly. It must
        // exist before initData hands it to the adapter.
        emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        emptyView?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        emptyView?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        // A missing id fails at once with TypeCastException. The icon is then hidden, leaving only
        // the message, which is pushed down from the top by dim300.
        val imgEmpty = emptyView?.findViewById<ImageView>(R.id.iv_empty)
                ?: throw TypeCastException("null cannot be cast to non-null type android.widget.ImageView")
        imgEmpty.visibility = View.GONE
        val tvEmtyText = emptyView?.findViewById<TextView>(R.id.tv_empty_text)
                ?: throw TypeCastException("null cannot be cast to non-null type android.widget.TextView")
        tvEmtyText.text = resources.getString(R.string.no_record_logistics_circulation)
        Utils.setMargins(tvEmtyText, 0, resources.getDimensionPixelSize(R.dimen.dim300), 0, 0)
    }

    override fun initListener() {
        setOnClick(iv_copy)
    }

    override fun initData() {
        val ordrtNo = intent.getStringExtra("out_trade_no")
        val role = intent.getStringExtra("role")

        // Set before the request is made, so the empty message shows while no rows are present.
        logisticsInfoAdapter.setEmptyView(emptyView)

        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = logisticsInfoAdapter
        LogisticsPersenter(this, this).getExpressInfo(role, ordrtNo)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_view_logistics
    }

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.iv_copy -> {
                ClipUtils.copyText(this, tv_express_name.text.toString(), "复制成功")
            }
        }
    }

    override fun getLogistics(logisticsBean: LogisticsVO) {
        // Replaces any rows shown with the list from the response.
        logisticsInfoAdapter.setNewData(logisticsBean.list)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
