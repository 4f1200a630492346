/*
 * Inflates express_goods_item_layout for string items and binds nothing, so each row shows only
 * the layout's own content.
 */
package com.bellaren.www.app.order.adapter

import com.bellaren.www.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ExpressGoodsListAp : BaseQuickAdapter<String, BaseViewHolder>(R.layout.express_goods_item_layout) {
    override fun convert(helper: BaseViewHolder, item: String?) {

    }

}
