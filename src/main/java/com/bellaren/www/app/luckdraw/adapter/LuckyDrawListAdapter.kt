/*
 * Fills each lottery row from a ListBean by loading the cover image with dim4 rounding, then
 * choosing the status text, participation badge and end mask from status and is_join. It also
 * registers a click on the whole row.
 */
package com.bellaren.www.app.luckdraw.adapter

import com.bellaren.www.app.R
import com.bellaren.www.app.luckdraw.bean.ListBean
import com.bellaren.www.app.utils.GlideImageUtils
import com.bellaren.www.app.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LuckyDrawListAdapter : BaseQuickAdapter<ListBean, BaseViewHolder>(R.layout.lucky_draw_item_layout) {

    override fun convert(helper: BaseViewHolder, item: ListBean) {
        GlideImageUtils.setImageLoader(mContext, helper.getView(R.id.iv_lucky), item.coverimg, mContext.resources.getDimensionPixelSize(R.dimen.dim4))
        // Statuses 200 and 900 show the draw time plus the 开奖 suffix, with the mask hidden.
        // draw_time is parsed with toLong, so a non-numeric value throws NumberFormatException.
        if (item.status == "200" || item.status == "900") {
            //显示开奖时间
            helper.setText(R.id.tv_state_content, TimeUtil.timeStamp2Date(item.draw_time.toLong(), "yyyy-MM-dd HH:mm")+ "开奖")
            helper.setGone(R.id.end_mask, false)
            if (item.is_join == "1") {
                helper.setVisible(R.id.iv_participated, true)
            } else {
                helper.setGone(R.id.iv_participated, false)
            }
        } else if (item.status == "901") {
            //显示结束
            helper.setText(R.id.tv_state_content, item.status_text)
            // For 901, a joined row shows the badge without the mask, and an unjoined row shows
            // the mask without the badge.
            if (item.is_join == "1") {
                helper.setVisible(R.id.iv_participated, true)
                    .setGone(R.id.end_mask, false)
            } else {
                helper.setGone(R.id.iv_participated, false)
                    .setVisible(R.id.end_mask, true)
            }

        }
        // The click is delivered through the adapter's item-child click listener, so callers must
        // handle ll_item there.
        helper.addOnClickListener(R.id.ll_item)
    }
}
