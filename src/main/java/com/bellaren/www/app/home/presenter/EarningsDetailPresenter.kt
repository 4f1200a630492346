/*
 * Loads one income record by its trade number and hands it to an EarningsDetailView.
 * getIncomeDetail checks connectivity, shows a loading dialog and subscribes to the Manager
 * request. The callback hides the dialog, then either passes the record to the view or toasts the
 * server's error message. The subscription handle is stored in modelObservable so cancelCall can
 * unsubscribe it later.
 */
package com.bellaren.www.app.home.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.home.bean.IncomeDetailVO
import com.bellaren.www.app.home.view.EarningsDetailView
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

class EarningsDetailPresenter(view: EarningsDetailView? ,context:BaseActivity) : BasePresenter<EarningsDetailView,BaseActivity>(view,context){

    /**
     * Holds only the latest request's handle; a second getIncomeDetail call overwrites it, so
     * cancelCall reaches just the newest one.
     */
    private var modelObservable: ModelObservable<*>? = null
    private val mManager: Manager = Manager.getInstance()


    public fun getIncomeDetail(outTradeNo:String) {
        // Offline, the method returns before the dialog is shown, so there is nothing to hide.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog( getActivity().getString(R.string.data_loading))
        modelObservable=mManager.getIncomeDetail(outTradeNo)
            .subscribe(object : ApiObserver<ApiResponsible<IncomeDetailVO>>(){
                override fun onResponse(response: ApiResponsible<IncomeDetailVO>, throwable: Throwable?) {
                    // The dialog is closed first, so it goes away whether the record arrives or an
                    // error is toasted.
                    hideLoadingDialog()
                    if (response.isSuccess){
                        // With no attached view, the record is dropped.
                        if (getView()!=null){
                            getView()!!.getIncomeDetail(response.response)
                        }
                    }else{
                        WinToast.toast(response.errorMessage)
                    }
                }
            })

    }
    fun cancelCall() {
        if (modelObservable != null && modelObservable is ModelObservable<*>) {
            if (modelObservable != null) {
                modelObservable?.unSubscribe()
            }
        }
    }

}
