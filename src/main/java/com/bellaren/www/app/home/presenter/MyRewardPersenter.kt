/*
 * Loads pages of MyRewardBean data into a MyRewardView inside a pull-to-refresh layout.
 * getMyReward checks connectivity, then subscribes to the Manager request without a loading
 * dialog. Both the offline exit and the callback end the refresh or load-more indicator chosen by
 * isRefresh. A successful response is forwarded to the view, while a failure toasts the server's
 * error message. The request handle is kept in modelObservable for cancelCall.
 */
package com.bellaren.www.app.home.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.MyRewardBean
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.home.view.MyRewardView
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout

class MyRewardPersenter(view: MyRewardView?,activity: BaseActivity?): BasePresenter<MyRewardView,BaseActivity>(view,activity)
{
    private var modelObservable: ModelObservable<*>? = null
    private val mManager: Manager = Manager.getInstance()



    /**
     * page is the only argument forwarded to Manager.getMyReward.
     */
    fun getMyReward(refreshLayout: RefreshLayout, isRefresh: Boolean,page:String){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            // No request is made on this path, so the indicator has to be finished here or nothing
            // would finish it.
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }
        modelObservable=mManager.getMyReward(page)
            .subscribe(object : ApiObserver<ApiResponsible<MyRewardBean>>(){
                override fun onResponse(response: ApiResponsible<MyRewardBean>?, throwable: Throwable?) {
                    // Finishing happens before any check, so a null or failed response still stops
                    // the indicator.
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }
                    // A null response finishes the indicator and otherwise does nothing.
                    if (response!=null){
                        if (response.isSuccess){
                            if (getView()!=null){
                                getView()!!.getMyReward(response.response)
                            }

                        }else{
                            WinToast.toast(response.errorMessage)
                        }
                    }
                }
            })
    }
    fun cancelCall() {
        // Before the first getMyReward call, modelObservable is null and this method does nothing.
        if (modelObservable != null && modelObservable is ModelObservable<*>) {
            if (modelObservable != null) {
                modelObservable?.unSubscribe()
            }
        }
    }
}
