/*
 * Binds each PrizeCodesBean into a prize code row. It fills the code and description text, then
 * styles the row by status, pairing a background drawable with one text color that is used for
 * both text views.
 */
package com.bellaren.www.app.luckdraw.adapter

import android.support.v4.content.ContextCompat
import com.bellaren.www.app.R
import com.bellaren.www.app.luckdraw.bean.PrizeCodesBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PrizeCodesListAdapter : BaseQuickAdapter<PrizeCodesBean, BaseViewHolder>(R.layout.prize_codes_item_layout) {

    override fun convert(helper: BaseViewHolder, item: PrizeCodesBean) {
        val status = item.status
        helper
                .setText(R.id.tv_draw_code, item.code)
                .setText(R.id.tv_draw_code_type, item.desc)
        // Only statuses 1, 2 and 9 set a style, and any other status changes no background or
        // color here.
        when {
            // Status 1 uses the unopened background with main_color2 text.
            status == "1" -> {
                helper.setBackgroundRes(R.id.ll_item, R.drawable.prize_code_unopened_bg)
                helper.setTextColor(R.id.tv_draw_code, ContextCompat.getColor(mContext,R.color.main_color2))
                        .setTextColor(R.id.tv_draw_code_type, ContextCompat.getColor(mContext,R.color.main_color2))
            }
            // Status 2 uses the no-prize background with switch_uncheck text.
            status == "2" -> {
                helper.setBackgroundRes(R.id.ll_item, R.drawable.prize_code_no_bg)
                helper.setTextColor(R.id.tv_draw_code, ContextCompat.getColor(mContext,R.color.switch_uncheck))
                        .setTextColor(R.id.tv_draw_code_type, ContextCompat.getColor(mContext,R.color.switch_uncheck))
            }
            // Status 9 uses the already background with white text.
            status == "9" -> {
                helper.setBackgroundRes(R.id.ll_item, R.drawable.prize_code_already_bg)
                helper.setTextColor(R.id.tv_draw_code, ContextCompat.getColor(mContext,R.color.white))
                        .setTextColor(R.id.tv_draw_code_type, ContextCompat.getColor(mContext,R.color.white))
            }
        }
    }
}
