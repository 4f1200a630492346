/*
 * Sends a relation-binding request built from a caller-supplied map and reports success to a
 * BindingPowderView. bindRelation first checks the network and shows a loading dialog. It then
 * keeps the returned ModelObservable so that cancelCall can unsubscribe it later. Failures
 * reported by the server show a toast with the server's message.
 */
package com.bellaren.www.app.login.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponse
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.login.view.BindingPowderView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

/**
 * ================================================
 * 描    述：推粉码绑定 Presenter
 * ================================================
 */

class BindingPowderPresenter(view: BindingPowderView?, context: BaseActivity) : BasePresenter<BindingPowderView, BaseActivity>(view, context) {

    private val mManager: Manager = Manager.getInstance()
    /**
     * Holds only the latest subscription. Each bindRelation call overwrites it, so cancelCall ends
     * only the most recent request.
     */
    private var modelObservable: ModelObservable<*>? = null
    fun bindRelation(map: HashMap<String, Any>) {
        if (Utils.isNetWorkAvailable()) {
            showLoadingDialog(activity.getString(R.string.update_loading))
            modelObservable = mManager.bindRelation(map)
                    .subscribe(object : ApiObserver<ApiResponse>() {
                        override fun onResponse(response: ApiResponse?, e: Throwable?) {
                            // Runs before the response is inspected, so the dialog closes on
                            // success, on server failure and when the response is null.
                            hideLoadingDialog()
                            // A null response produces no toast, and the Throwable e is not read
                            // here.
                            if (response != null) {
                                if (response.isSuccess) {
                                    if (view != null) {
                                        // The callback passes no data back; it only signals that
                                        // binding succeeded.
                                        view!!.sendRelationCode()
                                    }
                                } else {
                                    WinToast.toast(response.errorMessage)
                                }
                            }
                        }
                    })

        } else {
            // Without network no request is made and no loading dialog appears.
            WinToast.toast(R.string.network_error_info)
        }
    }

    /**
     * Does nothing if bindRelation was never called.
     */
    fun cancelCall() {
        if (modelObservable != null) {
            modelObservable?.unSubscribe()
        }
    }

}
