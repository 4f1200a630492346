/*
 * Displays the refund amount explanation: the Attr list passed in the serializable "goodsList"
 * extra is shown through RefundAmountAp in rvRefundAmount. doInitViews attaches the adapter, and
 * initData then fills it from the intent.
 */
package com.bellaren.www.app.order.activity

import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.order.adapter.RefundAmountAp
import com.bellaren.www.app.order.bean.Attr
import kotlinx.android.synthetic.main.refund_amount_at.*

/**
 * 退款金额说明
 */
class RefundAmountAt :BaseHeaderActivity(){

    var goodsList:MutableList<Attr>? =null
    val adapter:RefundAmountAp= RefundAmountAp()
    override fun getContentLayoutId(): Int = R.layout.refund_amount_at


    override fun initListener() {

    }

    override fun doInitViews() {
        rvRefundAmount.adapter =adapter
    }

    override fun initData() {
        goodsList = intent.getSerializableExtra("goodsList") as MutableList<Attr>
        adapter.setNewData(goodsList)

    }

    override fun processClick(v: View?) {

    }
}
