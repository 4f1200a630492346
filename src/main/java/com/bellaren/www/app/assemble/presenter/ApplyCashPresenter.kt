/*
 * Submits a cash-out request built from an account, a real name and an amount. setOutlayApply
 * first checks the network, then shows a loading dialog. It signs the three values plus a
 * timestamp with HttpUtils.getIfsign and sends all five fields through Manager.outlayApply,
 * storing the subscription in modelObservable. The callback hides the dialog, then gives the
 * server's msg to the view on success or toasts the error message. cancelCall unsubscribes the
 * last stored subscription.
 */
package com.bellaren.www.app.assemble.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.outlayApplyVO
import com.bellaren.www.app.assemble.view.ApplyCashView
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

/**
 * 申请提现
 */
class ApplyCashPresenter : BasePresenter<ApplyCashView, BaseActivity> {

    /**
     * 接口调用
     */
    private var mManager: Manager? = null
    /**
     * Holds the subscription of the latest request so cancelCall can end it; it stays null until
     * setOutlayApply reaches the network call.
     */
    private var modelObservable: ModelObservable<*>? = null

    constructor(view: ApplyCashView?, activity: BaseActivity?) : super(view, activity) {
        mManager = Manager.getInstance()
    }

    /**
     * 申请提现
     */
    fun setOutlayApply(alipay_account: String, real_name: String, money: String) {

        // When offline the method returns before the dialog is shown, so there is no dialog to
        // hide.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(activity.resources.getString(R.string.data_loading))
        //时间戳
        val ifts = TimeUtil.getTimeStamp()
        //签名数据
        val arr = ArrayList<String>()
        // The signature input is the three form values followed by the timestamp, and reordering
        // them changes what getIfsign receives; params carries the same four values under their
        // own keys plus the signature.
        arr.add(alipay_account)
        arr.add(real_name)
        arr.add(money)
        arr.add(ifts)
        //签名字符串
        val ifsign = HttpUtils.getIfsign(arr.toTypedArray())
        val params = HashMap<String, Any>()
        params["alipay_account"] = alipay_account
        params["real_name"] = real_name
        params["money"] = money
        params["ifts"] = ifts
        params["ifsign"] = ifsign

        modelObservable = mManager!!.outlayApply(params)
                .subscribe(object : ApiObserver<ApiResponsible<outlayApplyVO>>() {
                    override fun onResponse(response: ApiResponsible<outlayApplyVO>?, throwable: Throwable?) {
                        // The dialog is hidden first in every callback; if response is null
                        // nothing else happens, and throwable is not read.
                        this@ApplyCashPresenter.hideLoadingDialog()
                        if (response != null) {
                            if (response.isSuccess) {
                                view?.let { view -> view.getOutlayApply(response.response.msg) }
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
        // Before any request modelObservable is null and this does nothing.
        if (modelObservable != null) {
            if (modelObservable != null) {
                modelObservable!!.unSubscribe()
            }
        }
    }
}
