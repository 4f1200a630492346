/*
 * Loads the detail of a group the user opened, identified by tuanId, and shows it in the view.
 * getBackCashDetail checks the network, shows a loading dialog and subscribes to
 * Manager.getBackCashDetail, storing the subscription for cancelCall. The callback closes the
 * dialog, then gives the TuanDetailVO to getGroupDetailOpen on success or toasts the error
 * message.
 */
package com.bellaren.www.app.assemble.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.TuanDetailVO
import com.bellaren.www.app.assemble.view.GroupDetailsOpenView
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

/**
 * 开团详情
 */
class GroupDetailsOpenPresenter : BasePresenter<GroupDetailsOpenView, BaseActivity> {

    /**
     * 接口调用
     */
    private var mManager: Manager? = null
    /**
     * Latest subscription, reassigned on each getBackCashDetail call.
     */
    private var modelObservable: ModelObservable<*>? = null

    constructor(view: GroupDetailsOpenView?, activity: BaseActivity?) : super(view, activity) {
        mManager = Manager.getInstance()
    }

    /**
     * 拼团详情
     */
    fun getBackCashDetail(tuanId: String) {
        // Offline, only a toast appears and no dialog is opened.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog(activity.resources.getString(R.string.data_loading))

        // This calls Manager.getBackCashDetail, while the joined-group screen calls getTuanDetail;
        // both return TuanDetailVO.
        modelObservable = mManager!!.getBackCashDetail(tuanId)
                .subscribe(object : ApiObserver<ApiResponsible<TuanDetailVO>>() {
                    override fun onResponse(response: ApiResponsible<TuanDetailVO>?, throwable: Throwable?) {
                        // Closing the dialog first keeps it from staying open when response is
                        // null or unsuccessful.
                        this@GroupDetailsOpenPresenter.hideLoadingDialog()

                        if (response != null) {
                            if (response.isSuccess) {
                                // The body is force-unwrapped; a success without a body throws
                                // here.
                                view?.let { view -> view.getGroupDetailOpen(response.response!!) }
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
        if (modelObservable != null) {
            if (modelObservable != null) {
                modelObservable!!.unSubscribe()
            }
        }
    }
}
