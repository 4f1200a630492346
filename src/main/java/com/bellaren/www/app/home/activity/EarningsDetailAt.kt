/*
 * Shows the detail of one earnings record. initData reads "out_trade_no" from the launching
 * Intent, attaches the adapter and asks the presenter for that record, and getIncomeDetail
 * flattens the returned IncomeDetailVO into typed rows for the adapter. The rows come in a fixed
 * order: a status header (type 0), team income rows (type 1), a user row (type 2), one goods row
 * per attrs entry (type 3) and an order row (type 4). Tapping a goods row opens the goods detail
 * screen, and onDestroy cancels the presenter's pending call.
 */
package com.bellaren.www.app.home.activity

import android.content.Intent
import android.view.View
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.home.adapter.EarningsDetailAp
import com.bellaren.www.app.home.bean.IncomeDetailBean
import com.bellaren.www.app.home.bean.IncomeDetailVO
import com.bellaren.www.app.home.presenter.EarningsDetailPresenter
import com.bellaren.www.app.home.view.EarningsDetailView
import kotlinx.android.synthetic.main.earnings_detail_at.*

class EarningsDetailAt : BaseHeaderActivity(), EarningsDetailView {
    // Gets this activity as its view; getIncomeDetail is the EarningsDetailView callback that
    // receives its result.
    val edp = EarningsDetailPresenter(this, this)

    var outTradeNo = ""
    var earningsDetailAp = EarningsDetailAp()

    override fun getContentLayoutId(): Int {
        return R.layout.earnings_detail_at
    }

    override fun processClick(v: View?) {

    }

    override fun initListener() {
        earningsDetailAp.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as IncomeDetailBean
            when (view.id) {
                R.id.cl_goods_item -> {
                    startActivity(Intent(this, GoodsDetailNewActivity::class.java)
                            .putExtra("goods_id", item.attrs?.goodsid))
                }
                else -> {

                }
            }
        }
    }

    override fun doInitViews() {
    }

    override fun initData() {
        // If there are no extras or no "out_trade_no" key, this throws NullPointerException, so
        // the screen cannot load without an order number.
        outTradeNo = intent?.extras?.getString("out_trade_no") ?: throw NullPointerException()
        rvDetail.adapter = earningsDetailAp
        edp.getIncomeDetail(outTradeNo)
    }

    // Holds the rows. getIncomeDetail appends to this same list and then hands it to setNewData.
    val list = mutableListOf<IncomeDetailBean>()
    override fun getIncomeDetail(incomeDetailVO: IncomeDetailVO) {
        var incomeDetailBean1 = IncomeDetailBean()
        incomeDetailBean1.itemType = 0
        incomeDetailBean1.status_text = incomeDetailVO.status_text
        incomeDetailBean1.status_desc = incomeDetailVO.status_desc
        incomeDetailBean1.my_income = incomeDetailVO.my_income
        incomeDetailBean1.status = incomeDetailVO.status
        // This uses the same test as the block below, so the header knows whether team rows
        // follow. For example, status "70" with two team incomes gives isTeam false and no type-1
        // rows.
        incomeDetailBean1.isTeam = !incomeDetailVO.team_incomes.isEmpty() && incomeDetailVO.status != "70"
        list.add(incomeDetailBean1)

        if (!incomeDetailVO.team_incomes.isEmpty() && incomeDetailVO.status != "70") {
            for (index in incomeDetailVO.team_incomes) {
                var incomeDetailBean = IncomeDetailBean()
                incomeDetailBean.itemType = 1
                incomeDetailBean.team_incomes = index
                list.add(incomeDetailBean)
            }
        }
        var incomeDetailBean2 = IncomeDetailBean()
        incomeDetailBean2.itemType = 2
        incomeDetailBean2.user_info = incomeDetailVO.user_info
        list.add(incomeDetailBean2)
        // Adds one type-3 row per attrs entry, and these are the rows whose goodsid the click
        // listener reads. An empty attrs list gives no goods rows.
        for (index in incomeDetailVO.attrs) {
            var incomeDetailBean = IncomeDetailBean()
            incomeDetailBean.itemType = 3
            incomeDetailBean.attrs = index
            list.add(incomeDetailBean)
        }
        var incomeDetailBean3 = IncomeDetailBean()
        incomeDetailBean3.itemType = 4
        incomeDetailBean3.out_trade_no = incomeDetailVO.out_trade_no
        incomeDetailBean3.payment_fee = incomeDetailVO.payment_fee
        incomeDetailBean3.pay_time = incomeDetailVO.pay_time
        incomeDetailBean3.refund_fee = incomeDetailVO.refund_fee
        incomeDetailBean3.consignee_name = incomeDetailVO.consignee_name
        incomeDetailBean3.consignee_mobile = incomeDetailVO.consignee_mobile
        list.add(incomeDetailBean3)
        // Replaces the adapter's data with the whole row list in a single call.
        earningsDetailAp.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        edp.cancelCall()
    }
}
