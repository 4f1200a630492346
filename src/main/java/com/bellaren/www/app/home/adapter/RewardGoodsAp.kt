/*
 * Binds goods items in a reward order into rows with a thumbnail, name, spec, formatted price and
 * quantity. Tapping a row opens the goods detail screen directly, not through the adapter's click
 * listeners.
 */
package com.bellaren.www.app.home.adapter

import android.content.Intent
import android.support.constraint.ConstraintLayout

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.GoodsItem
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RewardGoodsAp : BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.reward_goods_item_layout) {

    override fun convert(helper: BaseViewHolder, item: GoodsItem?) {
        // The dim8 dimension is converted to whole pixels and passed to the image loader.
        GlideImageUtils.setImageLoader(mContext, helper.getView(R.id.iv_goods), item?.img, mContext.resources.getDimension(R.dimen.dim8).toInt())
        helper.setText(R.id.tv_goods_name, item?.name)
                .setText(R.id.tv_goods_spec, item?.spec)
                .setText(R.id.tv_goods_price, java.lang.String.format(mContext.resources.getString(R.string.price), item?.price))
                .setText(R.id.tv_goods_number, "x" + item?.amount)
        // The listener captures this bind's item, and rebinding replaces it, so a recycled row
        // opens the goods it currently shows.
        helper.getView<ConstraintLayout>(R.id.cl_goods_item).setOnClickListener {
            mContext.startActivity(Intent(mContext, GoodsDetailNewActivity::class.java)
                    .putExtra("goods_id", item?.id))
        }
    }
}
