/*
 * Shows each rule string with a 1-based number from its layout position, so position 0 displays
 * "1、" beside its text.
 */
package com.bellaren.www.app.assemble.adapter

import com.bellaren.www.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RulesListAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.rules_item_layout) {


    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper!!.setText(R.id.tv_index,"${helper.layoutPosition+1}、")
                .setText(R.id.tv_content,item)
    }
}
