/*
 * Binds each after-sale record into a row of after_sale_item. A record with more than one goods
 * entry shows a horizontal strip of thumbnails through a nested LogisticsShopListAdapter. A record
 * with one entry shows that entry's name, spec, refund amount, quantity and image inline. The
 * request type picks the icon and label of the status text. Clicks on ll_after_sale go to this
 * adapter's child-click listener, and a tap on a thumbnail in the strip opens RefundDetailAt with
 * the record's refund_id.
 */
package com.bellaren.www.app.order.adapter

import android.content.Intent
import android.graphics.drawable.Drawable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bellaren.www.app.R
import com.bellaren.www.app.order.activity.RefundDetailAt
import com.bellaren.www.app.order.bean.OrderAttrsBean
import com.bellaren.www.app.order.bean.Refund2VO
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AfterSaleAp : BaseQuickAdapter<Refund2VO, BaseViewHolder>(R.layout.after_sale_item) {
    override fun convert(helper: BaseViewHolder, item: Refund2VO) {
        val goodsIcon = helper.getView<ImageView>(R.id.iv_goods_icon)

        val recyclerView = helper.getView<RecyclerView>(R.id.rv_goods)
        // A new layout manager, nested adapter and listener are built on every bind, so a recycled
        // row never keeps the previous record's strip or click target.
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        val adapter = LogisticsShopListAdapter()
        recyclerView.adapter = adapter
        // The listener captures this bind's item, so the refundId sent is the one for this row's
        // record whichever thumbnail position was tapped.
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                when (view.id) {
                    R.id.cl_item -> {
                        mContext.startActivity(Intent(mContext, RefundDetailAt::class.java).putExtra("refundId", item.refund_id))
                    }
                }
            }
        }

        // With more than one entry, the strip is shown and the single-goods block is hidden; only
        // id and img are copied into each OrderAttrsBean for the strip.
        if (item.attrs.size > 1) {
            helper.setGone(R.id.rv_goods, true)
                    .setGone(R.id.cl_goods, false)
            val list = ArrayList<OrderAttrsBean>()
            for (attr in item.attrs) {
                list.add(OrderAttrsBean(attr.id, attr.img))
            }
            adapter.setNewData(list)
        } else {
            // This branch reads index 0 directly, so attrs must hold at least one element whenever
            // it is reached.
            val mutableAttr = item.attrs[0]
            helper.setGone(R.id.rv_goods, false)
                    .setGone(R.id.cl_goods, true)
                    .setText(R.id.tv_goods_name, mutableAttr.name)
                    .setText(R.id.tv_goods_spec, mutableAttr.spec)
                    .setText(R.id.tv_price, String.format(mContext.resources.getString(R.string.price), mutableAttr.refund_fee))
                    .setText(R.id.tv_goods_number, "x" + mutableAttr.quantity)
            GlideImageUtils.setImageLoader(mContext, goodsIcon, mutableAttr.img, mContext.resources.getDimension(R.dimen.dim8).toInt())

        }
        val statusView = helper.getView<TextView>(R.id.tv_status)
        var drawable: Drawable? = null
        // A type other than "1", "2" or "3" leaves drawable null, so no left icon is drawn and
        // this block does not set the label.
        when {
            item.type == "1" -> {   //申请类型(1-退款,2-退货,3-换货)
                drawable = mContext.resources.getDrawable(R.drawable.order_refund)
                statusView.text = "退款"

            }
            item.type == "2" -> {
                drawable = mContext.resources.getDrawable(R.drawable.order_return_goods)
                statusView.text = "退货"

            }
            item.type == "3" -> {
                drawable = mContext.resources.getDrawable(R.drawable.order_change)
                statusView.text = "换货"
            }
        }

        statusView.compoundDrawablePadding = mContext.resources.getDimension(R.dimen.dim10).toInt();
        statusView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // ll_after_sale clicks are delivered to the OnItemChildClickListener that the host sets on
        // this outer adapter.
        helper.addOnClickListener(R.id.ll_after_sale)
                .setText(R.id.tv_status_hint, item.status_desc)

    }

}
