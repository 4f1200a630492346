/*
 * Requests sales data for the given st and et values and passes it to a SalesListView.
 * getSalesList checks connectivity, shows a loading dialog and subscribes to the Manager request.
 * The callback hides the dialog, then either forwards the data to the view or toasts the server's
 * error message. There is no paging or refresh layout here, so the dialog is the only progress
 * shown. cancelCall unsubscribes the stored request.
 */
package com.bellaren.www.app.home.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.SalesListVO
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.home.view.SalesListView
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast

class SalesListPersenter(view: SalesListView?,activity: BaseActivity?): BasePresenter<SalesListView,BaseActivity>(view,activity)
{
    private var modelObservable: ModelObservable<*>? = null
    private val mManager: Manager = Manager.getInstance()


    /**
     * st and et are required here, unlike the optional pair in EarningsPresenter.getIncomeList,
     * and are passed unchanged to Manager.getSalesList.
     */
    fun getSalesList(st:String,et:String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        showLoadingDialog( getActivity().getString(R.string.data_loading))
        modelObservable=mManager.getSalesList(st, et)
            .subscribe(object : ApiObserver<ApiResponsible<SalesListVO>>(){
                override fun onResponse(response: ApiResponsible<SalesListVO>?, throwable: Throwable?) {
                    // Hiding comes first, so the dialog closes for a null, failed or successful
                    // response.
                    hideLoadingDialog()
                    // A null response leaves the view untouched and shows no toast.
                    if (response!=null){
                        if (response.isSuccess){
                            if (getView()!=null){
                                getView()!!.getSalesList(response.response)
                            }
                        }else{
                            WinToast.toast(response.errorMessage)
                        }
                    }
                }

            })
    }
    fun cancelCall() {
        // Before any getSalesList call this does nothing, because modelObservable is still null.
        if (modelObservable != null && modelObservable is ModelObservable<*>) {
            if (modelObservable != null) {
                modelObservable?.unSubscribe()
            }
        }
    }
}
