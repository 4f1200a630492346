/*
 * Binds each promotion goods entry to the promotion_goods_item layout. It sizes the photo as a
 * square, loads the cover image, and styles the price with a bold asset font. It also prefixes a
 * label image for one name tag and toggles the status and cash-back views per item. The photo
 * width is recomputed on every bind, while one Utils instance is created lazily and reused. Taps
 * on the row and on the add-to-cart button reach the host through the adapter's child-click
 * listener.
 */
package com.bellaren.www.app.shopcart.adapter

import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.shopcart.bean.SalesPromotionGoodsVO
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.widget.VerticalImageSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lanrotro.baselibrary.utils.DensityUtil

class SalesPromotionAdapter: BaseQuickAdapter<SalesPromotionGoodsVO.ListBean, BaseViewHolder> {

    private var itmeWidth = 0
    private var utils:Utils? = null

    constructor() : super(R.layout.promotion_goods_item)

    override fun convert(helper: BaseViewHolder?, item: SalesPromotionGoodsVO.ListBean?) {
        val screenWith = DensityUtil.getScreenWhith(mContext)
        // Half of the screen width left after subtracting dim80, truncated to Int; for example, a
        // 1080px screen with an 80px dim80 gives (1080 - 80) / 2 = 500px.
        itmeWidth = ((screenWith - mContext.resources.getDimension(R.dimen.dim80)) / 2).toInt()
        val ivPhoto = helper!!.getView<ImageView>(R.id.iv_item_photo)
        // The cast requires the photo's parent to be a ConstraintLayout, otherwise it throws
        // ClassCastException.
        val layoutParams = ivPhoto.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = itmeWidth
        layoutParams.height = itmeWidth
        ivPhoto.layoutParams = layoutParams
        GlideImageUtils.setImageLoader(mContext,ivPhoto,item?.coverimg,mContext.resources.getDimension(R.dimen.dim4).toInt())
        //产品现价
        val tv_display_price = helper?.getView<TextView>(R.id.tv_display_price)
        val tagDisplayPrice = "\u00A5" + item?.price
        tv_display_price?.typeface = Typeface.createFromAsset(mContext.assets, "fonts/Roboto-Bold-3.ttf") //设置价格的字体为Roboto-Bold
        // Created on the first bind only, then shared by every later row.
        if (utils == null){
            utils = Utils()
        }
        utils?.setPriceTextStyle(tv_display_price,tagDisplayPrice,mContext.resources.getDimension(R.dimen.txt32).toInt(), mContext.resources.getDimension(R.dimen.txt26).toInt())
        if (item?.name_tag == "秒杀"){
            val drawable = mContext.resources.getDrawable(R.drawable.seckill_label)
            // A drawable without bounds has zero size, so it is given its intrinsic size here
            // before the span draws it.
            drawable.setBounds(0, 0, (drawable.intrinsicWidth), (drawable.intrinsicHeight))
            val spannableString = SpannableString("  " + item?.name)
            // The span covers only index 0, so the image replaces the first of the two leading
            // spaces and the second space separates it from the name.
            spannableString.setSpan(VerticalImageSpan(drawable),0,1,Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            helper?.setText(R.id.tv_title,spannableString)
        }else{
            helper?.setText(R.id.tv_title,item?.name)
        }

        //状态
        if (item?.status == "209"){
            helper?.setVisible(R.id.tv_goods_status,true)
        }else{
            // setGone with false sets the view to GONE, so it takes no space, whereas the branch
            // above only toggles visibility.
            helper?.setGone(R.id.tv_goods_status,false)
        }
        // Recycled holders keep the previous row's visibility, so both cash-back views are hidden
        // first and shown again only when this item qualifies.
        helper?.setGone(R.id.tv_back_cash,false)
                ?.setGone(R.id.tv_reduce,false)
        if (!TextUtils.isEmpty(item?.back_cash_amount)) {
            // A null parse result falls back to 0.0, and amounts like "0" or "0.00" keep both
            // views hidden.
            if (item?.back_cash_amount?.toDouble() ?: 0.0 > 0) {
                helper?.setGone(R.id.tv_back_cash, true)
                        ?.setGone(R.id.tv_reduce, true)
                        ?.setText(R.id.tv_reduce,item?.back_cash_amount_text)
                        ?.setText(R.id.tv_back_cash,item?.back_cash_amount)
            }
        }
        helper?.addOnClickListener(R.id.ll_item)?.addOnClickListener(R.id.iv_add_cart)


    }
}
