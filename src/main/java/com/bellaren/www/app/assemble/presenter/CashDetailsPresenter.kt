/*
 * Loads one page of withdrawal records and ends the pull-to-refresh or load-more animation that
 * triggered it. getOutlayList picks which animation to finish from isRefresh, both when offline
 * and inside the callback. It sends page unchanged to Manager.getOutlayList and hands the returned
 * list to the view on success or toasts the error message. The subscription is stored in
 * modelObservable so cancelCall can unsubscribe it.
 */
package com.bellaren.www.app.assemble.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.OutlayListVO
import com.bellaren.www.app.assemble.view.CashDetailsView
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 提现明细
 */
class CashDetailsPresenter : BasePresenter<CashDetailsView, BaseActivity> {

    /**
     * 接口调用
     */
    private var mManager: Manager? = null
    /**
     * Overwritten by every getOutlayList call; only the latest request can be cancelled.
     */
    private var modelObservable: ModelObservable<*>? = null

    constructor(view: CashDetailsView?, activity: BaseActivity?) : super(view, activity) {
        mManager = Manager.getInstance()
    }

    /**
     * 提现记录列表
     */
    fun getOutlayList(refreshLayout: RefreshLayout, isRefresh: Boolean, page: String) {


        // Offline, the animation is finished right away and no request is made; isRefresh = true
        // calls finishRefresh.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }

        // page is passed as the same string the caller gave, e.g. "2", with no parsing here.
        modelObservable = mManager!!.getOutlayList(page)
                .subscribe(object : ApiObserver<ApiResponsible<OutlayListVO>>() {
                    override fun onResponse(response: ApiResponsible<OutlayListVO>?, throwable: Throwable?) {

                        // Finishing the animation first means it stops whether or not response is
                        // null or successful.
                        if (isRefresh) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                        if (response != null) {
                            if (response.isSuccess) {
                                // The list is passed as is, without a non-null assertion.
                                view?.let { view -> view.getOutlayList(response.response.list) }
                            } else {
                                WinToast.toast(response.errorMessage)
                            }
                        }
                    }
                })
    }

    /**
     * 取消接口调用
     */
    fun cancelCall() {
        if (modelObservable != null) {
            if (modelObservable != null) {
                modelObservable!!.unSubscribe()
            }
        }
    }
}
