/*
 * Gives each express row a horizontal inner list backed by a fresh ExpressGoodsListAp. The row's
 * item string is never read. Each row gets the same three empty-string entries, so it shows three
 * unbound goods cells.
 */
package com.bellaren.www.app.order.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.bellaren.www.app.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ExpressListAp : BaseQuickAdapter<String, BaseViewHolder>(R.layout.express_item_layout) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        val goodsAdapter=ExpressGoodsListAp()
        recyclerView.adapter=goodsAdapter
        // Three empty strings produce three cells because the inner adapter ignores the values.
        goodsAdapter.setNewData(mutableListOf("", "", ""))

    }

}
