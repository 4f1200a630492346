/*
 * Binds one cash withdrawal record per row: an amount with mixed text sizes, a creation time
 * formatted as yyyy-MM-dd HH:mm:ss and a status text whose colour depends on status.
 */
package com.bellaren.www.app.assemble.adapter

import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.OutLayListInfo
import com.bellaren.www.app.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CashDetailsAdapter : BaseQuickAdapter<OutLayListInfo, BaseViewHolder>(R.layout.cash_details_item_layout) {

    override fun convert(helper: BaseViewHolder, item: OutLayListInfo?) {
        val priceStr: SpannableString
        // When tax_money is present, money must be non-null too, or the !! below throws.
        if (!TextUtils.isEmpty(item?.tax_money)) {
            priceStr = SpannableString("¥${item?.money} (含税费¥${item?.tax_money})")
            val size = mContext.resources.getDimensionPixelSize(R.dimen.txt30)
            // For money "12.50" and tax "0.50" the text is "¥12.50 (含税费¥0.50)"; indices 1 to 6
            // cover "12.50" at txt30, the "¥" keeps its default size, index 6 is the space, and 7
            // to the end covers the tax part at txt20.
            priceStr.setSpan(AbsoluteSizeSpan(size), 1, item?.money!!.length + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            val size2 = mContext.resources.getDimensionPixelSize(R.dimen.txt20)
            priceStr.setSpan(AbsoluteSizeSpan(size2), item.money!!.length + 2, priceStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            priceStr = SpannableString("¥${item?.money}")
            val size = mContext.resources.getDimensionPixelSize(R.dimen.txt30)
            // Without tax, everything after the leading "¥" is shown at txt30.
            priceStr.setSpan(AbsoluteSizeSpan(size), 1, priceStr.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        helper.setText(R.id.tv_price, priceStr)
                .setText(R.id.tv_time, TimeUtil.timeStamp2Date(item?.create_time!!.toLong(), "yyyy-MM-dd HH:mm:ss"))
                .setText(R.id.tv_cash_status, item.status_text)
        // Only status "1" gets main_color2; every other value, null included, uses the plain text
        // colour.
        if (item.status.equals("1"))
            helper.setTextColor(R.id.tv_cash_status, ContextCompat.getColor(mContext, R.color.main_color2))
        else
            helper.setTextColor(R.id.tv_cash_status, ContextCompat.getColor(mContext, R.color.text))
    }
}
