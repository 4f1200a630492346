/*
 * Loads one page of lottery activities and hands its list to LuckyDrawListView. Instead of a
 * loading dialog, it uses the caller's RefreshLayout as the busy indicator. isRefresh selects
 * whether the pull-to-refresh or the load-more animation is ended, and this happens on the offline
 * path and on every response. The latest subscription is kept for cancelCall.
 */
package com.bellaren.www.app.luckdraw.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.luckdraw.bean.LuckyDrawVO
import com.bellaren.www.app.luckdraw.view.LuckyDrawListView
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * <p>
 *所有抽奖活动
 */
class LuckyDrawListPresenter(view: LuckyDrawListView?, activity: BaseActivity?) :
    BasePresenter<LuckyDrawListView, BaseActivity>(view, activity) {

    private val mManager: Manager = Manager.getInstance()
    private var modelObservable: ModelObservable<*>? = null

    /**
     * 获取抽奖项目列表
     */
    fun getLuckyDrawList(refreshLayout: RefreshLayout, isRefresh: Boolean, page: String) {
        // When offline, the indicator the caller started is still closed before returning, so it
        // does not keep spinning.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }

        modelObservable = mManager.getLotteryList(page).subscribe(object :
            ApiObserver<ApiResponsible<LuckyDrawVO>>() {
            override fun onResponse(
                response: ApiResponsible<LuckyDrawVO>?,
                throwable: Throwable?
            ) {
                // The indicator is finished before the response is inspected, so it also stops on
                // a server error or a null response.
                if (isRefresh) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
                response?.apply {
                    if (isSuccess) {
                        // Only the payload's list is forwarded; the page and isRefresh values are
                        // not passed to the view.
                        view?.getLuckyDrawList(this.response.list)
                    } else {
                        WinToast.toast(errorMessage)
                    }
                }
            }
        })
    }

    /**
     * Cancels only the subscription stored by the most recent getLuckyDrawList call. Does nothing
     * before the first call.
     */
    fun cancelCall() {
        if (modelObservable != null) {
            modelObservable?.unSubscribe()
        }
    }
}
