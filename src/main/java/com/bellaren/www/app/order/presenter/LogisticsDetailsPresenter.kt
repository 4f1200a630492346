/*
 * Fetches logistics details for a trade number and passes them to a LogisticsDetailsView. A
 * loading dialog is shown for the duration of the request and hidden on every response path.
 * Server failures are toasted, and a null response only closes the dialog.
 */
package com.bellaren.www.app.order.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.order.bean.LogisticsDetailsVO
import com.bellaren.www.app.order.view.LogisticsDetailsView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

class LogisticsDetailsPresenter(view: LogisticsDetailsView?, activity: BaseActivity?) : BasePresenter<LogisticsDetailsView, BaseActivity>(view, activity) {

    private val mManager: Manager
    /**
     * Holds the subscription of the latest getLogisticsDetails call so that cancelCall can stop
     * it.
     */
    private var modelObservable: ModelObservable<*>? = null

    init {
        mManager = Manager.getInstance()
    }

    /**
     * 获取物流详情
     */
    fun getLogisticsDetails(out_trade_no: String?) {
        // The offline check comes before the dialog, so no dialog is left open when the request is
        // skipped.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(getActivity().getString(R.string.data_loading))
        // out_trade_no may be null; it is forwarded to getLogisticsList as it is.
        modelObservable = mManager.getLogisticsList(out_trade_no)
                .subscribe(object : ApiObserver<ApiResponsible<LogisticsDetailsVO>>() {
                    override fun onResponse(response: ApiResponsible<LogisticsDetailsVO>?, throwable: Throwable?) {
                        // The dialog is hidden first, so it also closes when the response is null.
                        hideLoadingDialog()
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    // The whole payload is passed to the view, and only when the
                                    // view is not null.
                                    view!!.getLogisticsDetails(response.getResponse())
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
        if (modelObservable != null && modelObservable != null) {
            modelObservable!!.unSubscribe()
        }
    }

}
