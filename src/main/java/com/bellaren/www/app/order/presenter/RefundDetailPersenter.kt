/*
 * Loads a refund's details and runs two actions on the refund, cancelling it or completing the
 * after-sale, reporting each outcome to a RefundDetailView. Every request shows a loading dialog:
 * data_loading for the fetch and revising for the two actions. The dialog is hidden on any
 * response. Server failures are only toasted, and a null response only closes the dialog. All
 * three methods share modelObservable, so cancelCall stops only the most recently started request.
 */
package com.bellaren.www.app.order.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponse
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.order.bean.RefundDetailVO
import com.bellaren.www.app.order.view.RefundDetailView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

import java.util.HashMap

class RefundDetailPersenter(view: RefundDetailView?, activity: BaseActivity) : BasePresenter<RefundDetailView, BaseActivity>(view, activity) {

    private val mManager: Manager
    /**
     * Replaced by each of the three requests; only the latest one can be cancelled.
     */
    private var modelObservable: ModelObservable<*>? = null

    init {
        mManager = Manager.getInstance()
    }

    /**
     * 获取退款详情
     */
    fun getRefundDetail(refundId: String) {
        // The offline check comes before any dialog, so no dialog is left open when the request is
        // skipped.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(getActivity().getString(R.string.data_loading))
        // The refund id is passed unchanged to getRefundDetail.
        modelObservable = mManager.getRefundDetail(refundId)
                .subscribe(object : ApiObserver<ApiResponsible<RefundDetailVO>>() {
                    override fun onResponse(response: ApiResponsible<RefundDetailVO>?, throwable: Throwable?) {
                        // The dialog is hidden before the null check, so it closes even without a
                        // response.
                        hideLoadingDialog()
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    // The full RefundDetailVO payload is passed to the view.
                                    view!!.getRefundDetail(response.getResponse())
                            } else {
                                WinToast.toast(response.getErrorMessage())
                            }
                        }
                    }
                })
    }

    /**
     * 撤销退款操作
     */
    fun cancelRefund(map: HashMap<String, String>) {
        // As with the fetch, the network check comes before the dialog, so an offline attempt only
        // toasts.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        // The state-changing actions use the revising text rather than data_loading.
        showLoadingDialog(getActivity().getString(R.string.revising))
        // The caller builds the parameter map; it is sent as given.
        modelObservable = mManager.cancelRefund(map)
                .subscribe(object : ApiObserver<ApiResponse>() {
                    override fun onResponse(response: ApiResponse?, throwable: Throwable?) {
                        hideLoadingDialog()
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    // The view learns only that the cancellation succeeded;
                                    // refreshing what it shows is up to the view.
                                    view!!.cancelRefund()
                            } else {
                                WinToast.toast(response.getErrorMessage())
                            }
                        }
                    }
                })
    }

    /**
     * 完成售后操作
     */
    fun finishRefund(map: HashMap<String, String>) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        // The same revising dialog as cancelRefund; it is hidden on every response below.
        showLoadingDialog(getActivity().getString(R.string.revising))
        // The map from the caller is sent unchanged.
        modelObservable = mManager.finishRefund(map)
                .subscribe(object : ApiObserver<ApiResponse>() {
                    override fun onResponse(response: ApiResponse?, throwable: Throwable?) {
                        hideLoadingDialog()
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    // As with cancelRefund, success is reported with no payload.
                                    view!!.finishRefund()
                            } else {
                                WinToast.toast(response.getErrorMessage())
                            }
                        }
                    }
                })
    }

    /**
     * 取消订阅
     */
    fun cancelCall() {
        // Stops only the last request started by getRefundDetail, cancelRefund or finishRefund.
        if (modelObservable != null && modelObservable != null) {
            modelObservable!!.unSubscribe()
        }
    }

}
