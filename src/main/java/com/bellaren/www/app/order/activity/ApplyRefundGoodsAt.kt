/*
 * Lets the user pick which goods of an order to refund, then passes the chosen item ids to
 * ApplyRefundTypeAt. The presenter is asked for the order's goods using the out_trade_no extra.
 * getRefundGoods fills the adapter and decides whether the select-all row is shown. Row taps and
 * the select-all toggle keep shippingStatus, isAllSelect and each Attr's isSelect in step, so only
 * items sharing one is_shipping value can be picked together. A SubmitRefundVO event closes the
 * screen.
 */
package com.bellaren.www.app.order.activity

import android.content.Intent
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.order.adapter.ApplyGoodsAp
import com.bellaren.www.app.order.bean.Attr
import com.bellaren.www.app.order.bean.SubmitRefundVO
import com.bellaren.www.app.order.presenter.RefundGoodsPersenter
import com.bellaren.www.app.order.view.RefundGoodsView
import com.bellaren.www.app.utils.WinToast
import kotlinx.android.synthetic.main.apply_refund_goods_at.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//todo 申请退款商品信息
class ApplyRefundGoodsAt : BaseHeaderActivity(), RefundGoodsView {
    val rgp = RefundGoodsPersenter(this, this)
    var outTradeNo = ""
    var status = ""

    //已发货和未发货只能选择其中一种
    var shippingStatus = ""
    val adapter = ApplyGoodsAp()
    //是否全选
    var isAllSelect = false
    override fun doInitViews() {

    }

    override fun initData() {
        EventBus.getDefault().register(this)
        outTradeNo = intent.getStringExtra("out_trade_no")
        status = intent.getStringExtra("status")
        // Change animations are switched off so that notifyItemChanged on a toggled row redraws it
        // without a cross-fade.
        val animatior = rvGoods.itemAnimator
        (animatior as SimpleItemAnimator).supportsChangeAnimations = false
        rvGoods.adapter = adapter
        rgp.getRefundSelect(outTradeNo)
    }

    override fun initListener() {
        setOnClick(tvNextStep)
        setOnClick(llAddSelect)
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.cl_goods_item -> {
                    // An empty shippingStatus lets any row through. Otherwise a row with a
                    // different is_shipping is refused, e.g. after picking A with value X, tapping
                    // C with value Y shows the toast.
                    val attr = adapter.data[position] as Attr
                    //判断是否是发货状态
                    if (!TextUtils.isEmpty(shippingStatus) && attr.is_shipping != shippingStatus) {
                        WinToast.toast("已发货商品和未发货商品不能同时勾选")
                    } else {
                        // Rows whose is_allow_refund is not "1" ignore taps.
                        if (attr.is_allow_refund == "1") {
                            shippingStatus = attr.is_shipping
                            attr.isSelect = !attr.isSelect
                            // Select-all stays true only if every refundable row is selected,
                            // while isEmpty tracks whether any row at all is selected.
                            isAllSelect = true
                            var isEmpty = true
                            adapter.data.forEach {
                                if (!it.isSelect && it.is_allow_refund == "1") {
                                    isAllSelect = false
                                }
                                if (it.isSelect) {
                                    isEmpty = false
                                }
                            }
                            // Deselecting the last row clears shippingStatus, so a row of the
                            // other shipping state can be picked next.
                            if (isEmpty) {
                                shippingStatus = ""
                            }
                            adapter.notifyItemChanged(position)
                            ivAddSelect.setImageResource(if (isAllSelect) R.drawable.modify_promotion_choice else R.drawable.no_choice)
                        }
                    }
                }
            }
        }
    }

    override fun getContentLayoutId() = R.layout.apply_refund_goods_at

    override fun processClick(v: View?) {
        when (v?.id) {
            R.id.tvNextStep -> {
                // Only selected rows that allow refunds are sent, so rows ticked by select-all but
                // not refundable are dropped here.
                var attrsId = mutableListOf<String>()
                adapter.data.forEach {
                    if (it.isSelect && it.is_allow_refund == "1") {
                        attrsId.add(it.id)
                    }
                }
                // The ids travel as the list's toString form, such as "[12, 15]", along with the
                // order number, status, an empty refundId and the shipping state.
                if (attrsId.size > 0) {
                    startActivity(
                            Intent(this, ApplyRefundTypeAt::class.java)
                                    .putExtra("attrsId", attrsId.toString())
                                    .putExtra("out_trade_no", outTradeNo)
                                    .putExtra("status", status)
                                    .putExtra("refundId", "")
                                    .putExtra("isShipped", shippingStatus)
                    )
                } else {
                    WinToast.toast("请选择退款商品")
                }
            }
            R.id.llAddSelect -> {
                isAllSelect = !isAllSelect
                adapter.data.forEach {
                    it.isSelect = isAllSelect
                }
                // Select-all takes the first row's is_shipping; getRefundGoods shows this toggle
                // only when all rows share that value.
                shippingStatus = if (isAllSelect && adapter.data.isNotEmpty()) adapter.data[0].is_shipping else ""
                ivAddSelect.setImageResource(if (isAllSelect) R.drawable.modify_promotion_choice else R.drawable.no_choice)
                adapter.notifyDataSetChanged()
            }
        }
    }

    //退款商品
    override fun getRefundGoods(attrList: List<Attr>) {
        var isShip = true
        // With an empty list the adapter is left unchanged and the select-all row stays visible.
        if (attrList.size > 0) {
            val shippingStatuss = attrList[0].is_shipping
            // Scans backwards and stops at the first row whose is_shipping differs from row 0,
            // which hides the select-all row.
            for (i in attrList.size - 1 downTo 0) {
                if (shippingStatuss != attrList[i].is_shipping) {
                    isShip = false
                    break
                }
            }
            adapter.setNewData(attrList)
        }
        llAddSelect.visibility = if (isShip) View.VISIBLE else View.GONE
    }

    //刷新事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundEvent(bean: SubmitRefundVO) {
        // A submitted refund closes this screen.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        rgp.cancelCall()
        EventBus.getDefault().unregister(this)
    }
}
