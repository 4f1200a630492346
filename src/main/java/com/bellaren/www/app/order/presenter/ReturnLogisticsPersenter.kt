/*
 * Submits return shipment details, given as a string map, and reports the result to the view. Each
 * failure path calls getComError: no network, an unsuccessful response and a null response. Only a
 * successful response calls releaseSuccess. The subscription is stored so that cancelCall can stop
 * it.
 */
package com.bellaren.www.app.order.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponse
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.order.view.ReturnLogisticsView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

import java.util.HashMap

class ReturnLogisticsPersenter(view: ReturnLogisticsView?, activity: BaseActivity) : BasePresenter<ReturnLogisticsView, BaseActivity>(view, activity) {

    private val mManager: Manager = Manager.getInstance()

    private var modelObservable: ModelObservable<*>? = null

    /**
     * No loading dialog is shown here, so the view learns that the request has ended only through
     * releaseSuccess or getComError.
     */
    fun submitExpress(map: HashMap<String, String>) {

        if (!Utils.isNetWorkAvailable()) {
            view?.getComError()
            WinToast.toast(R.string.network_error_info)
            return
        }
        modelObservable = mManager.submitExpress(map).subscribe(object : ApiObserver<ApiResponse>() {
            override fun onResponse(response: ApiResponse?,throwable: Throwable?) {
                response?.let {
                    if (it.isSuccess) {
                        view?.releaseSuccess()
                    } else {
                        view?.getComError()
                        WinToast.toast(it.errorMessage)
                    }

                }?:let {
                    // Reached on a null response; the error goes to the view without a toast.
                    view?.getComError()
                }
            }
        })
    }

    fun cancelCall() {
        modelObservable?.unSubscribe()
    }
}
