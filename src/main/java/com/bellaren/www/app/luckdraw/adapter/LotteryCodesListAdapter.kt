/*
 * Binds each CodeList entry into one row of lottery_code_item_layout, filling the code and
 * status_text views; status and level are not shown in the row.
 */
package com.bellaren.www.app.luckdraw.adapter

import com.bellaren.www.app.R
import com.bellaren.www.app.luckdraw.bean.CodeList
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LotteryCodesListAdapter : BaseQuickAdapter<CodeList, BaseViewHolder>(R.layout.lottery_code_item_layout) {
    override fun convert(helper: BaseViewHolder, item: CodeList) {
        helper.setText(R.id.tv_draw_code,item.code)
                .setText(R.id.tv_draw_code_type,item.status_text)
    }
}
