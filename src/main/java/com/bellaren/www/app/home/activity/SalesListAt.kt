/*
 * Shows a sales list for a time range. initData reads startTime and endTime from the intent, binds
 * the adapter and asks the presenter slp for the list. The presenter answers through getSalesList,
 * which replaces all adapter data. There is no paging or refresh, and the other lifecycle hooks
 * are empty.
 */
package com.bellaren.www.app.home.activity

import android.view.View

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.SalesListVO
import com.bellaren.www.app.base.BaseHeaderActivity
import com.bellaren.www.app.home.adapter.SalesListAp
import com.bellaren.www.app.home.presenter.SalesListPersenter
import com.bellaren.www.app.home.view.SalesListView

import kotlinx.android.synthetic.main.sales_list_at.*

class SalesListAt : BaseHeaderActivity(),SalesListView {

    var startTime:String? = null

    var endTime:String? = null

    val slp = SalesListPersenter(this,this)

    val adapter = SalesListAp()
    override fun initData() {
        startTime = intent.getStringExtra("startTime")

        endTime = intent.getStringExtra("endTime")

        recyclerView.adapter = adapter

        // Missing intent extras are sent to the presenter as empty strings instead of null.
        slp.getSalesList(startTime?:"",endTime?:"")

    }


    override fun doInitViews() {

    }

    override fun processClick(v: View?) {

    }

    override fun getContentLayoutId(): Int {
        return R.layout.sales_list_at
    }

    override fun getSalesList(bean: SalesListVO) {

        adapter.setNewData(bean.list)

    }

    override fun initListener() {

    }
}
