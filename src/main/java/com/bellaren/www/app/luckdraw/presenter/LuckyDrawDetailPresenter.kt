/*
 * Drives the lottery detail screen. Each public method first checks connectivity, then shows a
 * loading dialog and sends one request through the shared Manager. On success it forwards the
 * payload to LuckyDrawDetailView; otherwise it toasts the server's error message. The two join
 * requests also send a timestamp and a signature built from the id and that timestamp. Every
 * request stores its subscription in modelObservable and replaces the previous one, so cancelCall
 * can reach only the latest request.
 */
package com.bellaren.www.app.luckdraw.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.luckdraw.bean.LotteryCodeList
import com.bellaren.www.app.luckdraw.bean.LotteryDetailVO
import com.bellaren.www.app.luckdraw.bean.LotteryJoinVO
import com.bellaren.www.app.luckdraw.view.LuckyDrawDetailView
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

/**
 * <p>
 * 抽奖详情
 */
class LuckyDrawDetailPresenter(view: LuckyDrawDetailView?, activity: BaseActivity?) :
    BasePresenter<LuckyDrawDetailView, BaseActivity>(view, activity) {
    private val mManager: Manager = Manager.getInstance()
    /**
     * Holds only the most recent subscription. Each request method overwrites it, and cancelCall
     * reads it.
     */
    private var modelObservable: ModelObservable<*>? = null

    /**
     * 获取抽奖商品详情
     */
    fun getLotteryDetail(id: String) {
        // The offline check runs before showLoadingDialog, so returning here sends nothing and
        // leaves no dialog open.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(activity.resources.getString(R.string.data_loading))
        modelObservable = mManager.getLotteryDetail(id).subscribe(object :
            ApiObserver<ApiResponsible<LotteryDetailVO>>() {
            override fun onResponse(
                response: ApiResponsible<LotteryDetailVO>?,
                throwable: Throwable?
            ) {
                // The dialog is hidden before the result is examined, so it closes on success, on
                // a server error and on a null response alike. With a null response nothing else
                // happens, and throwable is not shown.
                hideLoadingDialog()
                response?.apply {
                    if (isSuccess) {
                        // this.response is the payload inside the ApiResponsible wrapper, not the
                        // outer response parameter.
                        view?.getLuckyDrawDetail(this.response)
                    } else {
                        WinToast.toast(errorMessage)
                    }
                }
            }
        })
    }

    /**
     * 参与抽奖
     */
    fun lotteryJoin(id: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(activity.getString(R.string.participate_loading))
        // The timestamp is read once, so the ifts value sent and the value fed into the signature
        // are identical.
        val timestamp = TimeUtil.getTimeStamp()
        val map = hashMapOf<String, Any>()
        map["id"] = id
        map["ifts"] = timestamp
        // The signature takes id, then timestamp, in that order. Both must equal the values placed
        // under id and ifts.
        map["ifsign"] = HttpUtils.getIfsign(arrayOf(id, timestamp))
        modelObservable = mManager.lotteryJoin(map).subscribe(object :
            ApiObserver<ApiResponsible<LotteryJoinVO>>() {
            override fun onResponse(
                response: ApiResponsible<LotteryJoinVO>?,
                throwable: Throwable?
            ) {
                hideLoadingDialog()
                response?.apply {
                    if (isSuccess) {
                        // The second argument tells the view which request succeeded: 1 comes from
                        // here and 2 from lotteryShareJoin. Both deliver the returned msg.
                        view?.lotteryJoin(this.response.msg, 1)
                    } else {
                        WinToast.toast(errorMessage)
                    }
                }
            }
        })
    }

    /**
     * 抽奖码列表
     */
    fun getLotteryCodeList(id: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(activity.resources.getString(R.string.data_loading))
        modelObservable = mManager.getLotteryCodeList(id).subscribe(object :
            ApiObserver<ApiResponsible<LotteryCodeList>>() {
            override fun onResponse(
                response: ApiResponsible<LotteryCodeList>?,
                throwable: Throwable?
            ) {
                hideLoadingDialog()
                response?.apply {
                    if (isSuccess) {
                        view?.getLotteryCodeList(this.response)
                    } else {
                        WinToast.toast(errorMessage)
                    }
                }
            }
        })
    }

    /**
     * 分享参加抽奖
     */
    fun lotteryShareJoin(id: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        // This request has the same shape as lotteryJoin. It differs only in the Manager endpoint,
        // the loading text and the code 2 handed to the view.
        showLoadingDialog(activity.getString(R.string.data_loading))
        val timestamp = TimeUtil.getTimeStamp()
        val map = hashMapOf<String, Any>()
        map["id"] = id
        map["ifts"] = timestamp
        map["ifsign"] = HttpUtils.getIfsign(arrayOf(id, timestamp))
        modelObservable = mManager.lotteryShareJoin(map).subscribe(object :
            ApiObserver<ApiResponsible<LotteryJoinVO>>() {
            override fun onResponse(
                response: ApiResponsible<LotteryJoinVO>?,
                throwable: Throwable?
            ) {
                hideLoadingDialog()
                response?.apply {
                    if (isSuccess) {
                        view?.lotteryJoin(this.response.msg, 2)
                    } else {
                        WinToast.toast(errorMessage)
                    }
                }
            }
        })
    }

    /**
     * Unsubscribes only the last stored request; earlier requests already replaced in
     * modelObservable stay subscribed. Does nothing if no request has been made.
     */
    fun cancelCall() {
        if (modelObservable != null) {
            modelObservable?.unSubscribe()
        }
    }
}
