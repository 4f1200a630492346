/*
 * Loads the data for the after-sale application form and submits the finished application,
 * reporting both to an ApplyAfterSaleView. getApplyRefund shows a loading dialog while it waits
 * and only toasts failures. submitRefund shows no dialog, but it calls getComError on every
 * failure path: offline, rejected by the server, or no response. On success, releaseSuccess
 * receives the new refund_id. Both methods store their subscription in the same modelObservable,
 * so cancelCall stops only whichever request was started last.
 */
package com.bellaren.www.app.order.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.order.bean.ApplyRefundVO
import com.bellaren.www.app.order.bean.SubmitRefundVO
import com.bellaren.www.app.order.view.ApplyAfterSaleView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

import java.util.HashMap

class ApplyAfterSalePersenter(view: ApplyAfterSaleView?, activity: BaseActivity) : BasePresenter<ApplyAfterSaleView, BaseActivity>(view, activity) {

    private val mManager: Manager
    /**
     * Overwritten by both getApplyRefund and submitRefund; only the latest request can be
     * cancelled.
     */
    private var modelObservable: ModelObservable<*>? = null

    init {
        mManager = Manager.getInstance()
    }

    /**
     * 获取售后申请页面信息
     */
    fun getApplyRefund(order_code: String, attrIds: String, refundId: String, refundType: String) {
        // The network is checked before the dialog is shown, so going offline never leaves a
        // dialog open.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        // Every response path below starts by hiding this dialog.
        showLoadingDialog(getActivity().getString(R.string.data_loading))
        // The four identifiers are passed unchanged to the request.
        modelObservable = mManager.getApplyRefund(order_code, attrIds, refundId, refundType)
                .subscribe(object : ApiObserver<ApiResponsible<ApplyRefundVO>>() {
                    override fun onResponse(response: ApiResponsible<ApplyRefundVO>?, throwable: Throwable?) {
                        // The dialog is hidden before the null check, so it closes even when no
                        // response arrives.
                        hideLoadingDialog()
                        // A null response closes the dialog without any message or view callback.
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    view!!.getApplyRefund(response.getResponse())
                            } else {
                                WinToast.toast(response.getErrorMessage())
                            }
                        }
                    }
                })
    }

    /**
     * 提交售后申请
     */
    fun submitRefund(map: HashMap<String, String>) {
        if (!Utils.isNetWorkAvailable()) {
            // The view is told of the failure before the toast, just as the server-failure and
            // null-response paths below tell it.
            if (view != null)
                view!!.getComError()
            WinToast.toast(R.string.network_error_info)
            return
        }
        // The caller builds the whole parameter map; it is sent as given.
        modelObservable = mManager.submitRefund(map)
                .subscribe(object : ApiObserver<ApiResponsible<SubmitRefundVO>>() {
                    override fun onResponse(response: ApiResponsible<SubmitRefundVO>?, throwable: Throwable?) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    // Only refund_id is taken from the response payload and passed
                                    // on.
                                    view!!.releaseSuccess(response.getResponse().refund_id)
                            } else {
                                if (view != null)
                                    view!!.getComError()
                                WinToast.toast(response.getErrorMessage())
                            }
                        } else {
                            // With no response there is no server message, so only getComError is
                            // called and no toast is shown.
                            if (view != null)
                                view!!.getComError()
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
