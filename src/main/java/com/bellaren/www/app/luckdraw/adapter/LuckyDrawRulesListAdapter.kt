/*
 * Shows rule strings as numbered rows. The number is layoutPosition plus one, so position 0 reads
 * 1. The !! throws if the holder is null.
 */
package com.bellaren.www.app.luckdraw.adapter

import com.bellaren.www.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LuckyDrawRulesListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.lucky_draw_rules_item_layout) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper!!.setText(R.id.tv_serial_number,(helper.layoutPosition+1).toString())
                .setText(R.id.tv_content,item)

    }
}
