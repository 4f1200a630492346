/*
 * Binds reward records into cards showing order, cashback and settlement details. Two fields drive
 * the layout: is_settlement picks the status icon and whether the settlement time shows, and type
 * decides whether the ordering user shows. Team-member rewards become TextViews created at bind
 * time inside a container that is cleared on each bind. Taps on the goods text and goods count go
 * to the adapter's item-child listener.
 */
package com.bellaren.www.app.home.adapter

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.MyRewardVO
import com.bellaren.www.app.utils.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyRewardAdapter : BaseQuickAdapter<MyRewardVO, BaseViewHolder>(R.layout.reward_list_item) {
    override fun convert(helper: BaseViewHolder, item: MyRewardVO?) {
        // is_settlement "0" selects the grant icon; any other value, or a null item, selects the
        // completed icon.
        helper.setText(R.id.tv_type_text, item?.type_text)
                .setImageResource(R.id.iv_type, if (item?.is_settlement.equals("0")) R.drawable.reward_grant else R.drawable.reward_complete)
                .setText(R.id.tv_order_money, "订单金额：¥${item?.order_money}")
                .setText(R.id.tv_order_time, "下单时间：${item?.order_time}")
                .setGone(R.id.tv_order_user_name, !item?.type.equals("SELF_BUY"))
                .setText(R.id.tv_order_user_name, "下单用户：${item?.order_user_name}")
                .setText(R.id.tv_amount, "我的返现金额：¥${item?.amount}")
                .setText(R.id.tv_user_level, "我的返现身份：${item?.user_level_text}")
                .setGone(R.id.tv_settlement_time, !item?.is_settlement.equals("0"))
                .setText(R.id.tv_settlement_time, "结算时间：${item?.settlement_time}")
                .setText(R.id.tv_out_trade_no, "订单号：${item?.out_trade_no}")
                .setText(R.id.tv_goods, "订单商品：${item?.goods_name}")
                .setText(R.id.tv_goods_number, if (item?.goods_items?.size ?: 0 > 1) "共${item?.goods_amount}件" else "")
                .addOnClickListener(R.id.tv_goods)
                .addOnClickListener(R.id.tv_goods_number)

        val llTeams = helper.getView(R.id.ll_teams) as LinearLayout
        // Recycled holders still hold the rows from an earlier item, so they are cleared before
        // adding this item's rows.
        llTeams.removeAllViews()
        item?.team_items!!.forEach {
            val teamMember = TextView(mContext)
            teamMember.text = "团队其他成员奖励：¥${it.amount}（${it.text}）"
            // getDimension returns pixels, so the text size is set in pixel units to avoid scaling
            // it a second time.
            teamMember.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimension(R.dimen.txt28))
            teamMember.setTextColor(ContextCompat.getColor(mContext, R.color.text5))
            teamMember.maxLines = 1
            teamMember.ellipsize = TextUtils.TruncateAt.END
            llTeams.addView(teamMember)
            // Each row gets a dim16 top margin that separates it from the view above.
            Utils.setMargins(teamMember, 0, mContext.resources.getDimension(R.dimen.dim16).toInt(), 0, 0)
        }
    }

}
