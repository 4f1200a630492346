/*
 * Loads pages of relation data for a given subUid and hands them to a MyInvitationView inside a
 * pull-to-refresh layout. getRelationList checks connectivity, then subscribes to the Manager
 * request. No loading dialog is shown, so the refresh layout's indicator is the only progress
 * shown. Both the offline exit and the callback finish refresh or load-more according to
 * isRefresh. On success the relation data reaches the view; on failure the server's error message
 * is toasted. The stored subscription lets cancelCall unsubscribe it.
 */
package com.bellaren.www.app.home.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.home.view.MyInvitationView
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.luckdraw.bean.RelationVO
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout

class MyInvitationPresenter(view:MyInvitationView?,activity: BaseActivity?): BasePresenter<MyInvitationView,BaseActivity>(view,activity)
{
    /**
     * Only the most recent request is kept; starting another page load replaces it.
     */
    private var modelObservable: ModelObservable<*>? = null
    private val mManager: Manager = Manager.getInstance()

    fun getRelationList(refreshLayout: RefreshLayout, isRefresh: Boolean,page:String,subUid:String) {
        // Offline, the indicator is still finished before returning, since no subscription exists
        // whose callback could finish it.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }
        modelObservable=mManager.getRelationList(page, subUid)
            .subscribe(object : ApiObserver<ApiResponsible<RelationVO>>() {
                // Here the response is declared nullable, unlike in EarningsPresenter.
                override fun onResponse(response: ApiResponsible<RelationVO>?, throwable: Throwable?) {
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    // A null response only finishes the indicator: the view gets no data and no
                    // toast appears.
                    if (response != null) {
                        if (response.isSuccess){
                            if (getView()!=null){
                                getView()!!.getRelationBean(response.response)
                            }
                        }else{
                            WinToast.toast(response.errorMessage)
                        }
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
