/*
 * Draws a vertical tracking timeline from ListBean entries, showing each entry's context and
 * ftime. The row position picks the marker. The first row gets a larger highlighted marker and
 * normal text colour. The last row gets a larger end marker and hides its connecting line. Middle
 * rows get a small gray dot and hint-coloured text.
 */
package com.bellaren.www.app.order.adapter

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import com.bellaren.www.app.R
import com.bellaren.www.app.order.bean.ListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LogisticsInfoAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.logistics_list_item) {

    override fun convert(helper: BaseViewHolder, item: ListBean?) {
        val spotIcon = helper.getView<ImageView>(R.id.iv_spot)
        // The same LayoutParams object is edited and reassigned; reassigning it makes the view lay
        // out again at the new size.
        val layoutParams = spotIcon.layoutParams
        // Each bind first resets the size to dim20, the text to hint colour and the line to
        // visible, because a recycled view may still carry the first or last row's settings.
        layoutParams.height = mContext.resources.getDimensionPixelSize(R.dimen.dim20)
        layoutParams.width = mContext.resources.getDimensionPixelSize(R.dimen.dim20)
        //动态改变View的属性：LayoutParams
        spotIcon.layoutParams = layoutParams

        helper.setTextColor(R.id.tv_state_content, ContextCompat.getColor(mContext, R.color.text_hint))
                .setTextColor(R.id.tv_logistics_time, ContextCompat.getColor(mContext, R.color.text_hint))
        helper.setVisible(R.id.line, true)
        // Position 0 is tested before the last-row case. A one-entry list therefore shows only the
        // first-row style and keeps its line visible.
        if (helper.layoutPosition == 0) {
            layoutParams.height = mContext.resources.getDimensionPixelSize(R.dimen.dim28)
            layoutParams.width = mContext.resources.getDimensionPixelSize(R.dimen.dim28)
            spotIcon.layoutParams = layoutParams
            spotIcon.setImageResource(R.drawable.logistics_pie)

            helper.setTextColor(R.id.tv_state_content, ContextCompat.getColor(mContext, R.color.text))
                    .setTextColor(R.id.tv_logistics_time, ContextCompat.getColor(mContext, R.color.text))
        } else if (helper.layoutPosition == itemCount - 1) {
            layoutParams.height = mContext.resources.getDimensionPixelSize(R.dimen.dim28)
            layoutParams.width = mContext.resources.getDimensionPixelSize(R.dimen.dim28)
            spotIcon.layoutParams = layoutParams
            spotIcon.setImageResource(R.drawable.logistics_before_information)
            helper.setGone(R.id.line, false)
        } else {
            spotIcon.setImageResource(R.drawable.gray_oval)
        }

        // A null item sets both texts from null values.
        helper.setText(R.id.tv_state_content, item?.context)
                .setText(R.id.tv_logistics_time, item?.ftime)
    }
}
