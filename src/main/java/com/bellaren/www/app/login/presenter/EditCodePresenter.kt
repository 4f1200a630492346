/*
 * Looks up an inviter by code and hands the resulting InviterVO to an EditCodeView. getInviter
 * checks connectivity, shows a loading dialog and subscribes to the manager's request. It stores
 * the subscription so that cancelCall can end it. A server-side failure surfaces as a toast with
 * the server's error message. A missing network shows a fixed message and sends nothing.
 */
package com.bellaren.www.app.login.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.login.bean.InviterVO
import com.bellaren.www.app.login.view.EditCodeView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

/**
 * ================================================
 * 描    述：编辑邀请码 Presenter
 * ================================================
 */

class EditCodePresenter(view: EditCodeView, context: BaseActivity) : BasePresenter<EditCodeView, BaseActivity>(view, context) {

    private val mManager: Manager = Manager.getInstance()
    /**
     * Only the most recent subscription is kept; each getInviter call replaces it.
     */
    private var modelObservable: ModelObservable<*>? = null

    fun getInviter(code: String) {
        if (Utils.isNetWorkAvailable()) {
            showLoadingDialog(activity.getString(R.string.update_loading))
            modelObservable = mManager.getInviter(code)
                    .subscribe(object : ApiObserver<ApiResponsible<InviterVO>>() {
                        override fun onResponse(response: ApiResponsible<InviterVO>?, e: Throwable?) {
                            // The dialog is hidden first, so it closes on both success and
                            // failure; a failed request (null) shows nothing more.
                            hideLoadingDialog()
                            if (response == null) return
                            if (response.isSuccess) {
                                if (view != null) {
                                    // Only successful responses reach the view, carrying the
                                    // InviterVO payload held in response.response.
                                    view!!.getInviter(response.response)
                                }
                            } else {
                                WinToast.toast(response.errorMessage)
                            }
                        }
                    })

        } else {
            // No request and no loading dialog in this case.
            WinToast.toast(R.string.network_error_info)
        }
    }

    /**
     * Does nothing if getInviter was never called.
     */
    fun cancelCall() {
        if (modelObservable != null) {
            modelObservable?.unSubscribe()
        }
    }

}
