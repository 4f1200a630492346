/*
 * Drives a group-buying goods detail screen with two requests, loading the cash-back goods detail
 * and opening a group for the same tuanActivityId. Each method checks the network, shows a loading
 * dialog with its own text, subscribes to the Manager call and hides the dialog in the callback.
 * The view gets the unwrapped response on success; otherwise the error message is toasted. Both
 * methods write the same modelObservable field, so the order of calls decides which request
 * cancelCall can end.
 */
package com.bellaren.www.app.assemble.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.BackcashGoodsVO
import com.bellaren.www.app.assemble.bean.OpenVO
import com.bellaren.www.app.assemble.view.GoodsDetailOpenView
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

/**
 * 开团商品详情
 */
class GoodsDetailOpenPresenter : BasePresenter<GoodsDetailOpenView, BaseActivity> {

    /**
     * 接口调用
     */
    private var mManager: Manager? = null
    /**
     * Shared by getBackcashGoods and openRegiment; whichever started last is stored, so cancelCall
     * unsubscribes only that one and an earlier request keeps running.
     */
    private var modelObservable: ModelObservable<*>? = null

    constructor(view: GoodsDetailOpenView?, activity: BaseActivity?) : super(view, activity) {
        mManager = Manager.getInstance()
    }

    /**
     * 返现活动商品详情
     */
    fun getBackcashGoods(tuanActivityId: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }

        // The dialog is shown only after the network check passes, so the offline return leaves no
        // dialog open.
        showLoadingDialog(activity.resources.getString(R.string.data_loading))

        modelObservable = mManager!!.getBackcashGoods(tuanActivityId)
                .subscribe(object : ApiObserver<ApiResponsible<BackcashGoodsVO>>() {
                    override fun onResponse(response: ApiResponsible<BackcashGoodsVO>?, throwable: Throwable?) {
                        // Hidden before the response is read, so it closes even when response is
                        // null.
                        this@GoodsDetailOpenPresenter.hideLoadingDialog()
                        if (response != null) {
                            if (response.isSuccess) {
                                // response.response is asserted non-null, so a success with no
                                // body throws here instead of reaching the view.
                                view?.let { view -> view.getBackcashGoods(response.response!!) }
                            } else {
                                WinToast.toast(response.errorMessage)
                            }
                        }
                    }
                })
    }

    /**
     * 开团
     */
    fun openRegiment(tuanActivityId: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }

        // The open_loadings text, not data_loading, tells the user that a group is being opened
        // rather than loaded.
        showLoadingDialog(activity.resources.getString(R.string.open_loadings))

        modelObservable = mManager!!.openRegiment(tuanActivityId)
                .subscribe(object : ApiObserver<ApiResponsible<OpenVO>>() {
                    override fun onResponse(response: ApiResponsible<OpenVO>?, throwable: Throwable?) {
                        this@GoodsDetailOpenPresenter.hideLoadingDialog()
                        if (response != null) {
                            if (response.isSuccess) {
                                // The OpenVO result goes to getOpenRegiment, a different view
                                // callback from the detail request's getBackcashGoods.
                                view?.let { view -> view.getOpenRegiment(response.response!!) }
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
        // With neither request started, modelObservable is null and nothing happens.
        if (modelObservable != null) {
            if (modelObservable != null) {
                modelObservable!!.unSubscribe()
            }
        }
    }
}
