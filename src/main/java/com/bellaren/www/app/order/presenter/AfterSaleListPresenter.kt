/*
 * Fetches one page of after-sale records for a search keyword and hands the list to a
 * RefundListView. Each call also closes the refresh layout's pull-down or load-more indicator,
 * both when offline and when the request returns. The subscription is kept in modelObservable so
 * that cancelCall can drop it.
 */
package com.bellaren.www.app.order.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.order.bean.RefundListVO
import com.bellaren.www.app.order.view.RefundListView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout

class AfterSaleListPresenter(view: RefundListView?, context: BaseActivity) : BasePresenter<RefundListView, BaseActivity>(view, context) {

    /**
     * Shared instance from Manager.getInstance(); it issues the request.
     */
    private val mManager: Manager
    /**
     * Holds only the latest subscription, because each getRefundList call overwrites it, so
     * cancelCall stops only the most recent request.
     */
    private var modelObservable: ModelObservable<*>? = null

    init {
        mManager = Manager.getInstance()
    }

    /**
     * 获取售后商品列表
     */
    fun getRefundList(refreshLayout: RefreshLayout?, isRefresh: Boolean, page: Int, keyword: String) {
        // When offline, the indicator still has to be closed, or the SmartRefresh header or footer
        // would keep spinning with no request to end it.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            if (refreshLayout != null) {
                // isRefresh picks the indicator: true closes the pull-down refresh, false closes
                // load-more.
                if (isRefresh) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
            }
            return
        }
        // The page number is sent as text, so page 2 goes out as "2".
        modelObservable = mManager.getRefundList2(keyword, page.toString())
                .subscribe(object : ApiObserver<ApiResponsible<RefundListVO>>() {
                    override fun onResponse(response: ApiResponsible<RefundListVO>?, throwable: Throwable?) {
                        // The indicator is closed before any check on the response, so it stops on
                        // failure as well as on success.
                        if (refreshLayout != null) {
                            if (isRefresh) {
                                refreshLayout.finishRefresh()
                            } else {
                                refreshLayout.finishLoadMore()
                            }
                        }
                        // A failed request (offline, server error) comes with no response.
                        if (response == null) return

                        if (response.isSuccess()) {
                            // The view may be null, since the constructor accepts null, so the
                            // list is delivered only to a live view.
                            if (view != null)
                                view!!.getRefundList(response.response.list)
                        } else {
                            // On a server-side failure only the message is toasted, and the view's
                            // current list is left as it is.
                            WinToast.toast(response.errorMessage)
                        }
                    }
                })
    }

    /**
     * 取消订阅
     */
    fun cancelCall() {
        if (modelObservable != null && modelObservable != null) {
            modelObservable!!.unSubscribe()
        }
    }

}
