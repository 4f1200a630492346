/*
 * Shows earnings orders as a list of header, goods and footer rows chosen by itemType. The
 * footer's amount is shown or masked according to profit. Callers change profit through
 * setProfitDisplay, and rows already on screen keep their old text until they are bound again.
 * Clicks on the copy icon, header, goods item and footer all go to the owner's item-child
 * listener.
 */
package com.bellaren.www.app.home.adapter

import android.graphics.Paint
import android.widget.TextView
import com.bellaren.www.app.R
import com.bellaren.www.app.home.bean.EarningsListVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate

/**
 * 预估收益订单详情的adapter
 */
class EarningsOrderAp : BaseQuickAdapter<EarningsListVO, BaseViewHolder>(null) {
    /**
     * When true, amounts appear as "¥" plus the value. When false, they are replaced by six
     * asterisks and never struck through.
     */
    var profit: Boolean = true

    init {
        //设置多布局
        multiTypeDelegate = object : MultiTypeDelegate<EarningsListVO>() {
            override fun getItemType(entity: EarningsListVO): Int {
                return entity.itemType
            }
        }

        multiTypeDelegate
                .registerItemType(0, R.layout.earnings_head_layout)
                .registerItemType(1, R.layout.earnings_goods_layout)
                .registerItemType(2, R.layout.earnings_footer_layout)
    }

    fun setProfitDisplay(profitDisplay: Boolean) {
        profit = profitDisplay
    }

    override fun convert(helper: BaseViewHolder, entity: EarningsListVO) {
        when (helper.itemViewType) {
            0 -> {
                helper.setText(R.id.tv_order_number, "订单编号：${entity.outTradeNo}")
                        .addOnClickListener(R.id.copy)
                        .addOnClickListener(R.id.cl_head)
            }
            1 -> {
                helper.addOnClickListener(R.id.cl_goods_item)
                        .setText(R.id.tv_goods_name, entity.attrs?.name)
                        .setText(R.id.tv_goods_price, "商品金额：¥${entity.attrs?.price}")
                        .setText(R.id.tv_goods_number, "x${entity.attrs?.quantity}")
                        .setGone(R.id.tv_on_sale, entity.attrs?.is_refunding == "1")
                GlideImageUtils.setImageLoader(
                        mContext,
                        helper.getView(R.id.iv_goods_bitmap),
                        entity.attrs?.img,
                        mContext.resources.getDimension(R.dimen.dim8).toInt()
                )
            }
            2 -> {
                // The strikethrough flag lives on the TextView's paint and survives recycling, so
                // every branch below sets or clears it explicitly. Dropping a clear would leave a
                // struck price on a reused row.
                val price = helper.getView<TextView>(R.id.tv_price)
                // Status "80" labels the amount as actual earnings, and any other status labels it
                // as estimated.
                if (entity.status == "80") {
                    helper.setText(R.id.tv_title, "实际收益：")
                            .setText(R.id.tv_price, if (profit) "¥${entity.amount}" else "******")
                            .setGone(R.id.tv_on_sale, false)
                    price.paint.flags = price.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                } else {
                    helper.setText(R.id.tv_title, "预估收益：")
                            .setText(R.id.tv_price, if (profit) "¥${entity.amount}" else "******")
                            .setGone(R.id.tv_on_sale, false)
                    // Status "70" with profit shown strikes the price and reveals the tv_on_sale
                    // tag, which each branch hides first. With profit masked, the asterisks stay
                    // plain.
                    if (entity.status == "70") {
                        if (profit) {
                            price?.paint?.flags = price.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                            helper.setGone(R.id.tv_on_sale, true)
                        } else {
                            price.paint.flags = price.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        }
                    } else {
                        price.paint.flags = price.paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }
                }
                helper.addOnClickListener(R.id.cl_footer)
            }
        }
    }
}
