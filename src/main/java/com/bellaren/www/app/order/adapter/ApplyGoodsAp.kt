/*
 * Binds one goods entry on the after-sale application list: its image, name, spec, refundable
 * amount and quantity, plus a selection icon. The icon has three states. It is disabled unless
 * is_allow_refund is "1"; otherwise it shows chosen or unchosen from isSelect. Taps on
 * cl_goods_item go to the adapter's child-click listener.
 */
package com.bellaren.www.app.order.adapter

import android.widget.ImageView
import com.bellaren.www.app.R
import com.bellaren.www.app.order.bean.Attr
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ApplyGoodsAp : BaseQuickAdapter<Attr, BaseViewHolder>(R.layout.apply_goods_item) {
    override fun convert(helper: BaseViewHolder, item: Attr) {
        val selectIcon = helper.getView<ImageView>(R.id.iv_select)
        val goodsIcon = helper.getView<ImageView>(R.id.iv_goods_icon)
        GlideImageUtils.setImageLoader(mContext, goodsIcon, item.img, mContext.resources.getDimension(R.dimen.dim8).toInt())

        // Only the exact string "1" makes the entry selectable; any other value, null included,
        // shows the disabled icon whatever isSelect holds.
        if (item.is_allow_refund == "1") {
            if (item.isSelect) {
                selectIcon.setImageResource(R.drawable.modify_promotion_choice)
            } else {
                selectIcon.setImageResource(R.drawable.no_choice)
            }
        } else {
            selectIcon.setImageResource(R.drawable.commodity_disable)
        }
        // The shipped label is shown only when is_shipping is "1", and its text is always the
        // fixed shipped wording.
        helper.addOnClickListener(R.id.cl_goods_item)
                .setText(R.id.tv_goods_name, item.name)
                .setText(R.id.tv_goods_spec, item.spec)
                .setText(R.id.tv_can_refund_fee, String.format(mContext.resources.getString(R.string.price), item.can_refund_fee))
                .setText(R.id.tv_goods_quantity, "x" + item.quantity)
                .setGone(R.id.tv_goods_status, item.is_shipping == "1")
                .setText(R.id.tv_goods_status, "已发货")

    }
}
