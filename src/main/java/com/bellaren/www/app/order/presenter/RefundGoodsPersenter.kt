/*
 * Loads the refund selection data for one order code and passes its attribute list to the view. A
 * loading dialog stays on screen while the request runs. getRefundSelect keeps the subscription so
 * that cancelCall can unsubscribe it, for example when the screen closes.
 */
package com.bellaren.www.app.order.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.order.bean.RefundSelectVO
import com.bellaren.www.app.order.view.RefundGoodsView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

class RefundGoodsPersenter(view: RefundGoodsView?, activity: BaseActivity) : BasePresenter<RefundGoodsView, BaseActivity>(view, activity) {

    private val mManager: Manager = Manager.getInstance()

    private var modelObservable: ModelObservable<*>? = null

    fun getRefundSelect(order_code:String) {

        // With no network, only a toast is shown: no request is sent and no loading dialog opens.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(activity.getString(R.string.data_loading))
        modelObservable = mManager.getRefundSelect(order_code).subscribe(object : ApiObserver<ApiResponsible<RefundSelectVO>>() {
            override fun onResponse(response: ApiResponsible<RefundSelectVO>?,throwable: Throwable?) {
                // The dialog is hidden before the response is checked, so it closes on success, on
                // failure and on a null response alike.
                hideLoadingDialog()
                // A null response only closes the dialog and shows nothing else.
                response?.let {
                    if (it.isSuccess) {
                        view?.getRefundGoods(it.response?.attrs!!)
                    } else {
                        WinToast.toast(it.errorMessage)
                    }

                }
            }

        })
    }

    fun cancelCall() {
        modelObservable?.unSubscribe()
    }
}
