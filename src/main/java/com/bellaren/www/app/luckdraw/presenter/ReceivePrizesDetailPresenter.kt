/*
 * Backs the prize-claim form: getPrizeDetail fetches the prize to display, and getLotteryAward
 * submits the claim with a chosen address id. Both check connectivity, show a loading dialog, call
 * the shared Manager and close the dialog on any response. They then either pass the result to
 * ReceivePrizesDetailView or toast the server's error message. The claim request is signed over
 * id, address id and timestamp, and each request replaces the subscription that cancelCall
 * cancels.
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
import com.bellaren.www.app.luckdraw.bean.LotteryJoinVO
import com.bellaren.www.app.luckdraw.bean.PrizeDetailVO
import com.bellaren.www.app.luckdraw.view.ReceivePrizesDetailView
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

/**
 * <p>
 * 领取奖品信息填写
 */
class ReceivePrizesDetailPresenter(view: ReceivePrizesDetailView?, activity: BaseActivity?) :
    BasePresenter<ReceivePrizesDetailView, BaseActivity>(view, activity) {

    private val mManager: Manager = Manager.getInstance()
    private var modelObservable: ModelObservable<*>? = null

    /**
     * 获取奖品信息
     */
    fun getPrizeDetail(id: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        // The dialog is shown only after the offline check, so the early return leaves none to
        // hide.
        showLoadingDialog(activity.resources.getString(R.string.data_loading))
        modelObservable = mManager.getPrizeDetail(id).subscribe(object :
            ApiObserver<ApiResponsible<PrizeDetailVO>>() {
            override fun onResponse(
                response: ApiResponsible<PrizeDetailVO>?,
                throwable: Throwable?
            ) {
                // The dialog closes whatever the outcome; a null response then does nothing
                // further.
                hideLoadingDialog()
                response?.apply {
                    if (isSuccess) {
                        view?.getPrizeDetail(this.response)
                    } else {
                        WinToast.toast(errorMessage)
                    }
                }
            }
        })
    }

    /**
     * 获取奖品
     */
    fun getLotteryAward(id: String, addressId: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(activity.resources.getString(R.string.acquisition_loading))
        // One timestamp feeds both ifts and the signature, so the two stay consistent.
        val timestamp = TimeUtil.getTimeStamp()
        val map = hashMapOf<String, Any>()
        map["id"] = id
        // The request key is the lowercase addressid, while the parameter is named addressId.
        map["addressid"] = addressId
        map["ifts"] = timestamp
        // The signature input order is id, addressId, timestamp, matching the values stored under
        // id, addressid and ifts.
        map["ifsign"] = HttpUtils.getIfsign(arrayOf(id, addressId, timestamp))

        modelObservable = mManager.getLotteryAward(map).subscribe(object :
            ApiObserver<ApiResponsible<LotteryJoinVO>>() {
            override fun onResponse(
                response: ApiResponsible<LotteryJoinVO>?,
                throwable: Throwable?
            ) {
                hideLoadingDialog()
                response?.apply {
                    if (isSuccess) {
                        // Only the msg text of the LotteryJoinVO payload reaches the view; its
                        // other fields are not used here.
                        view?.lotteryAward(this.response.msg)
                    } else {
                        WinToast.toast(errorMessage)
                    }
                }
            }
        })
    }

    /**
     * Unsubscribes whichever of the two requests was started last. Does nothing when none has been
     * made.
     */
    fun cancelCall() {
        if (modelObservable != null) {
            modelObservable?.unSubscribe()
        }
    }
}
