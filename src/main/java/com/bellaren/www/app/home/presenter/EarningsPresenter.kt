/*
 * Fetches pages of income records and feeds them to an EarningsView that sits inside a
 * pull-to-refresh layout. The records can be filtered by status, keyword and optional st and et
 * values. getIncomeList checks connectivity, shows a loading dialog and subscribes to the Manager
 * request. Both the offline exit and the response callback finish the refresh or load-more
 * indicator chosen by isRefresh. On success the page goes to the view along with isRefresh; on
 * failure the server's error message is toasted. cancelCall unsubscribes the last request.
 */
package com.bellaren.www.app.home.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.home.bean.IncomeListVO
import com.bellaren.www.app.home.view.EarningsView
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout

class EarningsPresenter(view: EarningsView?, context: BaseActivity) : BasePresenter<EarningsView,BaseActivity>(view,context){

    private var modelObservable: ModelObservable<*>? = null
    private val mManager: Manager = Manager.getInstance()

    /**
     * st and et default to null and are forwarded unchanged to Manager.getIncomeList, as are page,
     * status and keyword.
     */
    fun getIncomeList(refreshLayout: RefreshLayout, isRefresh: Boolean,page:String,status:String, keyword:String ,st:String?=null,et:String? =null) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            // isRefresh picks the indicator to stop: true ends a pull-down refresh, false ends a
            // load-more. No callback will run on this path, so it must be finished here.
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }
        showLoadingDialog( getActivity().getString(R.string.data_loading))
        modelObservable=mManager.getIncomeList(page, status, keyword, st, et)
            .subscribe(object : ApiObserver<ApiResponsible<IncomeListVO>>() {
                override fun onResponse(response: ApiResponsible<IncomeListVO>, throwable: Throwable?) {
                    // The indicator is finished before the result is checked, so it ends on
                    // success and on error alike.
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    hideLoadingDialog()
                    if (response.isSuccess){
                        // With no attached view, the page is dropped, but the indicator and the
                        // dialog are already closed.
                        if (getView()!=null){
                            getView()!!.getIncomeList(response.response,isRefresh)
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
