/*
 * Loads one page of bills for the group identified by tuanId and ends the refresh or load-more
 * animation. getUserBillsList checks the network and stops the animation chosen by isRefresh if
 * offline. Otherwise it forwards page and tuanId to Manager.getUserBillsList. The callback always
 * finishes the same animation before checking the response, then sends the list to the view or
 * toasts the error. modelObservable keeps the latest subscription for cancelCall.
 */
package com.bellaren.www.app.assemble.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.UserBillsVO
import com.bellaren.www.app.assemble.view.CloseDetailsView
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
 * 账单明细
 */
class CloseDetailsPresenter : BasePresenter<CloseDetailsView, BaseActivity> {

    /**
     * 接口调用
     */
    private var mManager: Manager? = null
    /**
     * Holds only the most recent bill-list subscription.
     */
    private var modelObservable: ModelObservable<*>? = null

    constructor(view: CloseDetailsView?, activity: BaseActivity?) : super(view, activity) {
        mManager = Manager.getInstance()
    }

    /**
     * 用户账单列表
     */
    fun getUserBillsList(refreshLayout: RefreshLayout, isRefresh: Boolean, page: String, tuanId: String) {


        // No request is sent offline; the animation picked by isRefresh still ends so the layout
        // does not keep waiting.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }

        // page and tuanId are forwarded in that order and unchanged.
        modelObservable = mManager!!.getUserBillsList(page, tuanId)
                .subscribe(object : ApiObserver<ApiResponsible<UserBillsVO>>() {
                    override fun onResponse(response: ApiResponsible<UserBillsVO>?, throwable: Throwable?) {

                        // Runs before the response check, so a null or failed response still stops
                        // the animation.
                        if (isRefresh) {
                            refreshLayout.finishRefresh()
                        } else {
                            refreshLayout.finishLoadMore()
                        }
                        if (response != null) {
                            if (response.isSuccess) {
                                // list is force-unwrapped, so a success body without a list throws
                                // before the view is called.
                                view?.let { view -> view.getUserBillsList(response.response.list!!) }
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
