/*
 * Binds refundable goods rows, showing image, name, spec and quantity. Both price fields show
 * can_refund_fee through the price string resource.
 */
package com.bellaren.www.app.order.adapter

import android.widget.ImageView
import com.bellaren.www.app.R
import com.bellaren.www.app.order.bean.Attr
import com.bellaren.www.app.utils.GlideImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RefundAmountAp : BaseQuickAdapter<Attr,BaseViewHolder>(R.layout.refund_amount_item) {
    override fun convert(helper: BaseViewHolder, item: Attr?) {
        val ivGoodsImg: ImageView = helper.getView(R.id.iv_goods_img)
        // The image corners are rounded by the dim8 dimension, converted to whole pixels.
        GlideImageUtils.setImageLoader(mContext,ivGoodsImg,item?.img,mContext.resources.getDimension(R.dimen.dim8).toInt())
        helper.setText(R.id.tv_goods_name,item?.name)
                .setText(R.id.tv_goods_spec,item?.spec)
                .setText(R.id.tv_goods_price,String.format(mContext.resources.getString(R.string.price),item?.can_refund_fee))
                .setText(R.id.tv_goods_quantity,"x${item?.quantity}")
                .setText(R.id.tv_goods_price2,String.format(mContext.resources.getString(R.string.price),item?.can_refund_fee))
    }
}
