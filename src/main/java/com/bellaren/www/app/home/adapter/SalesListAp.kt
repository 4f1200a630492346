/*
 * Binds sales-ranking entries into rows showing rank, cover image, name, price and sales count.
 * The row position sets both the rank badge and the displayed number. Each tap starts the goods
 * detail screen with that entry's goods id.
 */
package com.bellaren.www.app.home.adapter

import android.content.Intent
import android.support.constraint.ConstraintLayout

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.SalesListBean
import com.bellaren.www.app.goods.activity.GoodsDetailNewActivity
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SalesListAp : BaseQuickAdapter<SalesListBean, BaseViewHolder>(R.layout.sales_item_layout) {
    override fun convert(helper: BaseViewHolder, item: SalesListBean) {
        // Positions 0 to 2 get their own badge backgrounds, and all others share one. Every case
        // sets a background, so recycled rows never keep a stale badge.
        when (helper.layoutPosition) {
            0 -> helper.setBackgroundRes(R.id.tv_goods_index, R.drawable.first_bg)
            1 -> helper.setBackgroundRes(R.id.tv_goods_index, R.drawable.two_bg)
            2 -> helper.setBackgroundRes(R.id.tv_goods_index, R.drawable.three_bg)
            else -> helper.setBackgroundRes(R.id.tv_goods_index, R.drawable.other_num_bg)
        }
        GlideImageUtils.setImageLoader(mContext, helper.getView(R.id.iv_goods), item.coverimg, mContext.resources.getDimension(R.dimen.dim8).toInt())
        // The rank shown is one-based, so position 0 displays "1" and position 3 displays "4".
        helper.setText(R.id.tv_goods_index, "${helper.layoutPosition + 1}")
                .setText(R.id.tv_goods_name, item.name)
                .setText(R.id.tv_goods_price, "商品金额：¥${item.price}")
                .setText(R.id.tv_goods_sales, "销量：${item.sales}")

        // The listener is reset on each bind, so it opens the goods id of the item now shown in
        // the row.
        helper.getView<ConstraintLayout>(R.id.clItem).setOnClickListener {
           mContext.startActivity(Intent(mContext,GoodsDetailNewActivity::class.java)
                   .putExtra("goods_id",item.goodsid))
        }
    }

}
