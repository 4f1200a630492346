/*
 * Offers two express-tracking requests. getExpressInfo looks up by role and order code and shows a
 * loading dialog. getExpressInfo2 looks up by express number and order code with a timestamped
 * signature and shows no dialog. Both write their subscription into the same modelObservable, so
 * cancelCall stops only the one started last.
 */
package com.bellaren.www.app.order.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.VideoBiranAp
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.order.bean.LogisticsVO
import com.bellaren.www.app.order.view.LogisticsView
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

import java.util.HashMap

/**
 * Presenter, hosted by a BaseActivity or BaseFragment, with two ways to fetch express info. Both
 * report through LogisticsView.getLogistics.
 */
class LogisticsPersenter(view: LogisticsView?, activity: Any?) : BasePresenter<LogisticsView, Any>(view, activity) {

    private val mManager: Manager
    /**
     * Shared by getExpressInfo and getExpressInfo2; each call replaces the previous subscription.
     */
    private var modelObservable: ModelObservable<*>? = null

    init {
        mManager = Manager.getInstance()
    }

    /**
     * 获取物流详情
     */
    fun getExpressInfo(role: String, order_code: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        // The host is typed Any, so the dialog text is read through VideoBiranAp.getContent()
        // instead of from the host activity.
        showLoadingDialog(VideoBiranAp.getContent().getString(R.string.data_loading))
        modelObservable = mManager.getExpressInfo(role, order_code)
                .subscribe(object : ApiObserver<ApiResponsible<LogisticsVO>>() {
                    override fun onResponse(response: ApiResponsible<LogisticsVO>?, throwable: Throwable?) {
                        // The dialog is hidden before the null check, so it closes whether or not
                        // a response arrived.
                        hideLoadingDialog()
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    view!!.getLogistics(response.getResponse())
                            } else {
                                WinToast.toast(response.getErrorMessage())
                            }
                        }
                    }
                })
    }

    /**
     * 获取物流详情
     */
    fun getExpressInfo2(express_no: String, order_code: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        // One timestamp is taken and used both in the signature and as the ifts field, so the two
        // always agree.
        val timeStamp = TimeUtil.getTimeStamp()
        // ifsign is computed from order_code, express_no and timeStamp in that order, the same
        // three values that are sent in the map below.
        val ifsign = HttpUtils.getIfsign(arrayOf(order_code, express_no, timeStamp))
        val map = HashMap<String, Any>()
        // The order code travels under the key out_trade_no.
        map.put("out_trade_no", order_code)
        map.put("express_no", express_no)
        map.put("ifts", timeStamp)
        map.put("ifsign", ifsign)
        // The signed map is passed to getExpressInfo2 as built above.
        modelObservable = mManager.getExpressInfo2(map)
                .subscribe(object : ApiObserver<ApiResponsible<LogisticsVO>>() {
                    // No dialog was shown for this request, so nothing is hidden here.
                    override fun onResponse(response: ApiResponsible<LogisticsVO>?, throwable: Throwable?) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (view != null)
                                    view!!.getLogistics(response.getResponse())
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
