/*
 * Shows goods thumbnails from OrderAttrsBean images, passing the dim8 size to the image loader.
 * Each cell's cl_item reports clicks through the child-click listener, which AfterSaleAp uses to
 * open the refund detail.
 */
package com.bellaren.www.app.order.adapter

import android.widget.ImageView
import com.bellaren.www.app.R
import com.bellaren.www.app.order.bean.OrderAttrsBean
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LogisticsShopListAdapter : BaseQuickAdapter<OrderAttrsBean, BaseViewHolder>(R.layout.express_goods_item_layout) {
    override fun convert(helper: BaseViewHolder, item: OrderAttrsBean?) {
        val goodsIcon = helper.getView<ImageView>(R.id.iv_goods_icon)
        // A null item passes a null image to the loader.
        GlideImageUtils.setImageLoader(mContext,goodsIcon, item?.img, mContext.resources.getDimension(R.dimen.dim8).toInt())
        helper.addOnClickListener(R.id.cl_item)


    }
}
