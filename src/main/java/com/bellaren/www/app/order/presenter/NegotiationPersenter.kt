/*
 * Loads the negotiation (consult) records for a refund and submits a new consult entry, reporting
 * both to a NegotiationView. getConsultList shows a loading dialog and passes on only the list
 * inside the payload. submitConsult shows no dialog and reads no payload from a success; on every
 * failure path it calls getComError. Both methods write their subscription into one
 * modelObservable, so cancelCall stops only the latest request.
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
import com.bellaren.www.app.order.bean.ConsultListVO
import com.bellaren.www.app.order.view.NegotiationView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

import java.util.HashMap

class NegotiationPersenter(view: NegotiationView?, activity: BaseActivity) : BasePresenter<NegotiationView, BaseActivity>(view, activity) {

    private val mManager: Manager
    /**
     * Overwritten by each getConsultList or submitConsult call.
     */
    private var modelObservable: ModelObservable<*>? = null

    init {
        mManager = Manager.getInstance()
    }

    /**
     * 获取协商记录
     */
    fun getConsultList(refundId: String) {
        // The network is checked before the dialog is shown, so no dialog is opened when the
        // request is skipped.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(getActivity().getString(R.string.data_loading))
        modelObservable = mManager.getConsultList(refundId)
                .subscribe(object : ApiObserver<ApiResponsible<ConsultListVO>>() {
                    override fun onResponse(response: ApiResponsible<ConsultListVO>?, throwable: Throwable?) {
                        // Hidden first so that a null response still closes the dialog.
                        hideLoadingDialog()
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    // Only the list field of ConsultListVO reaches the view, not
                                    // the whole payload.
                                    view!!.getConsultList(response.getResponse().list)
                            } else {
                                WinToast.toast(response.getErrorMessage())
                            }
                        }
                    }
                })
    }

    /**
     * 提交协商
     */
    fun submitConsult(map: HashMap<String, String>) {
        if (!Utils.isNetWorkAvailable()) {
            // Offline submission is reported to the view as a failure, as well as toasted.
            if (view != null)
                view!!.getComError()
            WinToast.toast(R.string.network_error_info)
            return
        }
        modelObservable = mManager.submitConsult(map)
                .subscribe(object : ApiObserver<ApiResponse>() {
                    override fun onResponse(response: ApiResponse?, throwable: Throwable?) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    view!!.releaseSuccess()
                            } else {
                                if (view != null)
                                    // A server rejection both tells the view and toasts the
                                    // server's message.
                                    view!!.getComError()
                                WinToast.toast(response.getErrorMessage())
                            }
                        } else {
                            // With no response there is no message to toast, so only the view is
                            // told.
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
