/*
 * Puts each prize string into tv_prize, one per row. The !! throws if the holder is null.
 */
package com.bellaren.www.app.luckdraw.adapter

import com.bellaren.www.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PrizeListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.prize_item_layout) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper!!.setText(R.id.tv_prize,item)
    }
}
