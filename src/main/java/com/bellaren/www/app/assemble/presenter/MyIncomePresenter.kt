/*
 * Loads one page of the user's total income list for a MyIncomeView and ends the caller's refresh
 * or load-more animation once the request returns. getOpenList checks the network before calling
 * Manager.getOpenList. It stores the subscription in modelObservable so that cancelCall can
 * unsubscribe it.
 */
package com.bellaren.www.app.assemble.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.OpenListVO
import com.bellaren.www.app.assemble.view.MyIncomeView
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * @Description ：我的总收益列表
 */
class MyIncomePresenter(view: MyIncomeView?, activity: BaseActivity?) : BasePresenter<MyIncomeView, BaseActivity>(view, activity) {
    private val mManager: Manager = Manager.getInstance()
    /**
     * Only the most recent subscription is kept; a new call replaces it, and cancelCall then
     * cancels only that one.
     */
    private var modelObservable: ModelObservable<*>? = null

    /**
     * isRefresh chooses finishRefresh (true) or finishLoadMore (false) on refreshLayout; page is
     * sent as given.
     */
    fun getOpenList(refreshLayout: RefreshLayout, isRefresh: Boolean, page: String) {
        // With no network, the toast is shown and the animation ended at once, since no callback
        // will follow.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }
        modelObservable = mManager.getOpenList(page)
            .subscribe(object : ApiObserver<ApiResponsible<OpenListVO>>() {
                override fun onResponse(t: ApiResponsible<OpenListVO>?, throwable: Throwable?) {
                    // The animation is finished first so it stops whatever the outcome, including
                    // a null response.
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }

                    if (t != null) {
                        if (t.isSuccess) {
                            if (view != null) {
                                // Unlike the list presenters, this passes the whole response
                                // object to the view, not just its list.
                                view!!.getOpenList(t.response)
                            }
                        } else {
                            WinToast.toast(t.errorMessage)
                        }
                    }
                }
            })
    }

    fun cancelCall() {
        if (modelObservable != null && modelObservable != null) {
            modelObservable!!.unSubscribe()
        }
    }

}
