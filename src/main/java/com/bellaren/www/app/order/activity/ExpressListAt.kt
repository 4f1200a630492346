/*
 * Shows a RecyclerView of express choices through ExpressListAp. initData attaches the adapter and
 * fills it with four empty-string items, so four rows are bound from blank data.
 */
package com.bellaren.www.app.order.activity

import android.view.View
import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.order.adapter.ExpressListAp
import kotlinx.android.synthetic.main.activity_express_list_at.*

/**
 * Description: 选择快递列表页
 */
class ExpressListAt : BaseHeaderActivity() {
    val adapter = ExpressListAp()
    override fun doInitViews() {
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_express_list_at
    }

    override fun initListener() {
    }

    override fun initData() {
        recyclerView.adapter = adapter
        adapter.setNewData(mutableListOf("", "", "", ""))
    }

    override fun processClick(v: View?) {

    }
}
