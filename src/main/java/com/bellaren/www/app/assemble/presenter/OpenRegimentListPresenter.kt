/*
 * Loads one page of the groups now being opened for an OpenRegimentListView, then stops the
 * caller's refresh or load-more animation. getOpenRegimentList checks the network, then subscribes
 * to Manager.getOpenRegimentList. The subscription is kept in modelObservable, so cancelCall can
 * unsubscribe it when the screen no longer needs the result.
 */
package com.bellaren.www.app.assemble.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.assemble.bean.AssembleListVO
import com.bellaren.www.app.assemble.view.OpenRegimentListView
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
 * @Description ：正在开团列表
 */
class OpenRegimentListPresenter(view: OpenRegimentListView?, activity: BaseActivity?) : BasePresenter<OpenRegimentListView, BaseActivity>(view, activity) {
    private val mManager: Manager = Manager.getInstance()
    /**
     * Only the latest subscription is stored; each call overwrites it, so earlier requests cannot
     * be cancelled through cancelCall.
     */
    private var modelObservable: ModelObservable<*>? = null

    /**
     * isRefresh selects which animation ends: true means pull-to-refresh, false means load-more.
     */
    fun getOpenRegimentList(refreshLayout: RefreshLayout, isRefresh: Boolean, page: String) {
        // When offline, the toast is shown and the animation is ended here, because the request is
        // never sent.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }
        modelObservable = mManager.getOpenRegimentList(page)
            .subscribe(object : ApiObserver<ApiResponsible<AssembleListVO>>() {
                override fun onResponse(t: ApiResponsible<AssembleListVO>?, throwable: Throwable?) {
                    // The animation is finished before the result is checked, so it stops on
                    // success, failure or a null response.
                    if (isRefresh) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishLoadMore()
                    }

                    // A null response leaves the view untouched and shows no message; only a
                    // non-null failed response shows its errorMessage.
                    if (t != null) {
                        if (t.isSuccess) {
                            if (view != null) {
                                view!!.getOpenRegimentList(t.response.list!!)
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
