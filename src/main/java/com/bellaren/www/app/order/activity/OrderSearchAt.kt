/*
 * A search screen that serves two modes chosen by the int extra "type": in mode 0 the query is
 * handed to the embedded OrderFt fragment, in any other mode it goes to AfterSaleListPresenter and
 * the results are listed in rvAfterSale. The presenter reports back through getRefundList, which
 * shows the list and replaces the adapter's data. The activity is registered with EventBus from
 * initViews until onDestroy. While registered, UpdateRefundList and SubmitRefundVO events re-run
 * the after-sale query with the current text. Clearing the field resets results: the fragment's
 * search is cleared or the list is hidden.
 */
package com.bellaren.www.app.order.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.order.adapter.AfterSaleAp
import com.bellaren.www.app.order.bean.Refund2VO
import com.bellaren.www.app.order.bean.SubmitRefundVO
import com.bellaren.www.app.order.bean.UpdateRefundList
import com.bellaren.www.app.order.fragment.OrderFt
import com.bellaren.www.app.order.presenter.AfterSaleListPresenter
import com.bellaren.www.app.order.view.RefundListView
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.lanrotro.baselibrary.utils.UiUtils
import kotlinx.android.synthetic.main.order_seach_at.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 搜索界面
 */
class OrderSearchAt : BaseActivity(), RefundListView {

    //0 订单搜索   1 售后
    var type: Int = 0
    /**
     * The presenter gets this activity for both constructor arguments; its results arrive in
     * getRefundList below because the activity implements RefundListView.
     */
    val aslp = AfterSaleListPresenter(this, this)
    val afterSaleAp: AfterSaleAp = AfterSaleAp()

    override fun getLayoutId(): Int = com.bellaren.www.app.R.layout.order_seach_at

    override fun initViews(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // A missing "type" extra falls back to 0, so the screen defaults to order search.
        type = intent.getIntExtra("type", 0)
        if (type == 0) {
            mEtSearch.hint = "输入商品名，订单号搜索"
        } else {
            mEtSearch.hint = "输入商品名/订单号/退款编号"
        }

    }

    override fun initData() {
        val emptyView = layoutInflater.inflate(R.layout.state_empty_content_layout, null)
        // -1 for both width and height is MATCH_PARENT, so the empty view fills the list area.
        emptyView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        val tvEmptyText = emptyView.findViewById<TextView>(R.id.tv_empty_text)
        if (type==0){
            tvEmptyText.text ="暂无相关订单"
        }else
        {
            tvEmptyText.text ="未匹配到售后订单"
        }
        afterSaleAp.setEmptyView(emptyView)
        rvAfterSale.adapter = afterSaleAp
        mEtSearch.isFocusable = true
        mEtSearch.isFocusableInTouchMode = true
        mEtSearch.requestFocus()
        // The keyboard is shown 500 ms after focus is requested rather than in the same pass.
        Handler().postDelayed(
                Runnable { UiUtils.showSoftInputMethod(this@OrderSearchAt, mEtSearch) }, 500)
    }

    override fun initListener() {
        page_header_back_iv.setOnClickListener { finish() }

        // 取消
        tv_cancel.setOnClickListener {
            // Cancel closes the screen only when the field is already empty; otherwise it clears
            // the text and resets the mode's results. setText("") also triggers onTextChanged
            // below.
            if (TextUtils.isEmpty(mEtSearch.text.toString())) {
                finish()
            } else {
                mEtSearch.setText("")
                if (type==0){
                    val orderFt = supportFragmentManager.findFragmentById(R.id.orderFt) as OrderFt
                    orderFt.deleteSearchData()
                }else{
                    rvAfterSale.visibility = View.GONE
                }
            }
        }

        // 回车键的监听
        mEtSearch.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // trim { it <= ' ' } strips spaces and control characters, so a query such as "
                // " counts as empty and only shows the hint toast.
                if (TextUtils.isEmpty(mEtSearch.text.toString().trim { it <= ' ' })) {
                    WinToast.toast(R.string.search_hint)
                } else {
                    if (type==0){
                        val orderFt = supportFragmentManager.findFragmentById(R.id.orderFt) as OrderFt
                        orderFt.setSearchData(mEtSearch.text.toString().trim { it <= ' ' })
                    }else{
                        aslp.getRefundList(null,true,1,mEtSearch.text.toString().trim { it <= ' ' })
                    }
                    Utils.hideSoftKeyboard(this)
                }
                // Returning true consumes the search action; any other editor action returns false
                // and keeps its default handling.
                return@setOnEditorActionListener true
            }
            false
        }
        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Results are reset only when the field is empty and the stored historical search
                // list has at least one entry; with no history, clearing the text leaves results
                // as they are.
                if (TextUtils.isEmpty(mEtSearch.text.toString())) {
                    if (UserSpfManager.getInstance().historicalSearch.size > 0) {
                        if (type==0){
                            val orderFt = supportFragmentManager.findFragmentById(R.id.orderFt) as OrderFt
                            orderFt.deleteSearchData()
                        }else{
                            rvAfterSale.visibility = View.GONE
                        }
                    }
                }

            }

            override fun afterTextChanged(s: Editable) {}
        })
        afterSaleAp.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Tapping a row's ll_after_sale view opens RefundDetailAt with that row's
                // refund_id taken from the adapter's current data.
                R.id.ll_after_sale -> {
                    startActivity(
                            Intent(this, RefundDetailAt::class.java)
                                    .putExtra(
                                            "refundId",
                                            afterSaleAp.data[position].refund_id
                                    )
                    )

                }

            }
        }

    }

    /**
     * Runs on the main thread and repeats the search with the field's current trimmed text, so the
     * list reflects the updated refund state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundListEvent(event: UpdateRefundList) {
        aslp.getRefundList(null,true,1,mEtSearch.text.toString().trim { it <= ' ' })


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefundEvent(bean: SubmitRefundVO) {
        aslp.getRefundList(null,true,1,mEtSearch.text.toString().trim { it <= ' ' })


    }
    override fun processClick(v: View?) {

    }

    override fun getRefundList(list: List<Refund2VO>) {
        // The list may have been hidden by cancel or by clearing the text, so new results make it
        // visible again.
        if (rvAfterSale.visibility==View.GONE){
            rvAfterSale.visibility = View.VISIBLE
        }
        afterSaleAp.setNewData(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancels any pending presenter request so no result is delivered after the activity is
        // destroyed.
        aslp.cancelCall()
    }
}
