/*
 * Loads one page of the user's joined group list for a MyAssembleListView, then ends the caller's
 * pull-to-refresh or load-more animation when the request finishes. getMyAssembleList checks the
 * network first and then subscribes to the Manager request. It keeps that subscription in
 * modelObservable so that cancelCall can drop it later, for example when the screen closes.
 */
package com.bellaren.www.app.assemble.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.TuanJoinListVO
import com.bellaren.www.app.assemble.view.MyAssembleListView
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
 * @Description ：我的拼团列表
 */
class MyAssembleListPresenter(view: MyAssembleListView?, activity: BaseActivity?) : BasePresenter<MyAssembleListView, BaseActivity>(view, activity) {
    private val mManager: Manager = Manager.getInstance()
    /**
     * Holds only the latest subscription, and each new request overwrites it, so cancelCall stops
     * just the most recent call.
     */
    private var modelObservable: ModelObservable<*>? = null

    /**
     * isRefresh picks which animation to end: true ends pull-to-refresh, false ends load-more.
     * page and status are passed to the request unchanged.
     */
    fun getMyAssembleList(refreshLayout: RefreshLayout, isRefresh: Boolean, page: String, status: String) {
        // When offline, show a toast and end the animation now, because no response callback will
        // arrive to do it.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }

        modelObservable = mManager.getTuanJoinList(page, status)
            .subscribe(object : ApiObserver<ApiResponsible<TuanJoinListVO>>() {
                override fun onResponse(t: ApiResponsible<TuanJoinListVO>?, throwable: Throwable?) {
                    // The animation is ended before the result is checked, so it stops on success,
                    // on a server error and on a null response alike.
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }

                    if (t != null) {
                        if (t.isSuccess) {
                            // The view may be null, since the constructor accepts one; the list is
                            // then dropped.
                            if (view != null) {
                                view!!.getMyAssembleList(t.response.list!!)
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
