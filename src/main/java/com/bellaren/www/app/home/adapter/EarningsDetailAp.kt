/*
 * Renders an income detail screen as one flat list in which each IncomeDetailBean picks its row
 * layout through itemType: 0 header, 1 team member, 2 purchaser, 3 goods, 4 order footer. The init
 * block supplies the map from type to layout, so the constructor passes no single layout. convert
 * then fills only the fields of the row type being bound. Goods taps go to the owner's item-child
 * listener, while the footer's copy icon handles its own click.
 */
package com.bellaren.www.app.home.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.bellaren.www.app.R
import com.bellaren.www.app.home.bean.IncomeDetailBean
import com.bellaren.www.app.utils.ClipUtils
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.StringReplaceUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate

/**
 * 预估收益详情的adapter
 */
class EarningsDetailAp : BaseQuickAdapter<IncomeDetailBean, BaseViewHolder>(null) {

    /**
     * The delegate must be set and every type registered before the first bind. An itemType
     * outside 0 to 4 has no registered layout and no branch in convert.
     */
    init {
        //设置多布局
        multiTypeDelegate = object : MultiTypeDelegate<IncomeDetailBean>() {
            override fun getItemType(entity: IncomeDetailBean): Int {
                return entity.itemType
            }
        }

        multiTypeDelegate
                .registerItemType(0, R.layout.earnings_detail_head)
                .registerItemType(1, R.layout.team_item_layout)
                .registerItemType(2, R.layout.earnings_detail_head2)
                .registerItemType(3, R.layout.earnings_goods_layout)
                .registerItemType(4, R.layout.earnings_detail_footer)
    }

    override fun convert(helper: BaseViewHolder, entity: IncomeDetailBean) {
        when (helper.itemViewType) {
            0 -> {
                helper.setText(R.id.tv_settlement_type, entity.status_text)
                        .setText(R.id.tv_settlement_time, entity.status_desc)
                // The personal earnings block and its divider are hidden when there is no
                // my_income or the status is "70". Otherwise they show the nickname, the level in
                // full-width brackets and an amount prefixed with ¥.
                if (entity.my_income == null || entity.status == "70") {
                    helper.setGone(R.id.cl_user_earnings, false)
                            .setGone(R.id.line1, false)
                } else {
                    helper.setGone(R.id.cl_user_earnings, true)
                            .setGone(R.id.line1, true)
                            .setText(R.id.tv_name, entity.my_income?.nickname)
                            .setText(R.id.tv_my_status, "（${entity.my_income?.level}）")
                            .setText(R.id.tv_price, "¥${entity.my_income?.amount}")

                }

                //设置团队布局显示还是隐藏
                helper.setGone(R.id.line2, entity.isTeam)
                        .setGone(R.id.team, entity.isTeam)
            }
            1 -> {
                // Team member rows use the header's name, bracketed level and ¥ amount format, but
                // read them from team_incomes.
                helper.setText(R.id.tv_team_name, entity.team_incomes?.nickname)
                        .setText(R.id.tv_team_status, "（${entity.team_incomes?.level}）")
                        .setText(R.id.tv_team_price, "¥${entity.team_incomes?.amount}")
            }
            2 -> {
                GlideImageUtils.setImageLoaderCircle(
                        mContext,
                        helper.getView(R.id.iv_purchaser_head),
                        entity.user_info?.avatar
                )
                helper.setText(R.id.tv_purchaser, entity.user_info?.nickname)
            }
            3 -> {
                // The refunding tag shows only when is_refunding is exactly "1". Taps on the goods
                // item go to the owner's child-click handler.
                helper.setText(R.id.tv_goods_name, entity.attrs?.name)
                        .setText(R.id.tv_goods_price, "商品金额：¥${entity.attrs?.price}")
                        .setText(R.id.tv_goods_number, "x${entity.attrs?.quantity}")
                        .setGone(R.id.tv_on_sale, entity.attrs?.is_refunding == "1")
                        .addOnClickListener(R.id.cl_goods_item)
                // The dim8 dimension, truncated to whole pixels, is the last argument to the image
                // loader.
                GlideImageUtils.setImageLoader(
                        mContext,
                        helper.getView(R.id.iv_goods_bitmap),
                        entity.attrs?.img,
                        mContext.resources.getDimension(R.dimen.dim8).toInt()
                )
            }
            4 -> {
                helper.setText(
                        R.id.tv_payment_amount,
                        String.format(mContext.resources.getString(R.string.price), entity.payment_fee)
                )
                        .setText(R.id.tv_order_number, entity.out_trade_no)
                        .setText(R.id.tv_pay_time, entity.pay_time)
                // The consignee labels and values appear together only when a mobile number
                // exists. The number passes through StringReplaceUtil.userNameReplaceWithStar
                // before it is shown.
                if (!TextUtils.isEmpty(entity.consignee_mobile)) {
                    helper.setGone(R.id.consignee, true)
                            .setGone(R.id.phone, true)
                            .setGone(R.id.tv_consignee, true)
                            .setGone(R.id.tv_phone, true)
                            .setText(R.id.tv_consignee, entity.consignee_name)
                            .setText(R.id.tv_phone, StringReplaceUtil.userNameReplaceWithStar(entity.consignee_mobile))
                } else {
                    helper.setGone(R.id.tv_consignee, false)
                            .setGone(R.id.tv_phone, false)
                            .setGone(R.id.consignee, false)
                            .setGone(R.id.phone, false)
                }

                if (!TextUtils.isEmpty(entity.refund_fee) && entity.refund_fee!!.toDouble() > 0) {
                    helper.setGone(R.id.refund, true).setGone(R.id.tv_refund_amount, true)
                    helper.setText(
                            R.id.tv_refund_amount,
                            String.format(mContext.resources.getString(R.string.price), entity.refund_fee)
                    )
                } else {
                    helper.setGone(R.id.refund, false).setGone(R.id.tv_refund_amount, false)
                }
                // setOnClickListener replaces any earlier listener, so a recycled footer copies
                // the out_trade_no of the entity bound last.
                helper.getView<ImageView>(R.id.copy).setOnClickListener {
                    ClipUtils.copyText(mContext, entity.out_trade_no, "复制成功")
                }
            }
        }
    }
}
