/*
 * Fetches the goods list for one category for a fragment's view and hands it back, closing
 * whichever pull-to-refresh or load-more gesture started the request. getGoodsCategoryList checks
 * connectivity first, then subscribes to the Manager request and stores the subscription in
 * modelObservable so that cancelCall can end it later. On success the response body goes to the
 * view's getGoodsCategoryList; on a failed response the server's error message is toasted.
 * insertHeatDegree writes a record to the local repository with no network step.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.GoodsCategoryListVO;
import com.bellaren.www.app.home.view.FirstTypeView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FirstTypePresenter extends BasePresenter<FirstTypeView,BaseFragment> {

    private Context context;
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();
    public FirstTypePresenter(FirstTypeView view, BaseFragment baseActivity) {
        super(view, baseActivity);
        // Captured once from the fragment at construction; a support Fragment that is not attached
        // returns null from getContext.
        this.context = baseActivity.getContext();
    }

    /**
     * isRefresh picks which gesture to close: true ends the refresh and false ends load-more. The
     * same choice is made in the offline branch and in the callback, so the layout's spinner is
     * stopped on either path.
     */
    public void getGoodsCategoryList(final RefreshLayout refreshLayout, final boolean isRefresh, String category_id, String user_id) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            if (isRefresh) {
                refreshLayout.finishRefresh();
                // Only the refresh path calls loadNetworkFailure; an offline load-more just stops
                // its spinner.
                if (getView() != null) getView().loadNetworkFailure();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        modelObservable = mManager.getGoodsCategoryList(category_id, user_id)
                .subscribe(new ApiObserver<ApiResponsible<GoodsCategoryListVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<GoodsCategoryListVO> responsible, Throwable e) {
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (responsible != null) {
                            if (responsible.isSuccess()) {
                                // getView() can be null once the view has gone, and the result is
                                // then dropped instead of delivered.
                                if (getView() != null)
                                    getView().getGoodsCategoryList(responsible.getResponse());
                            } else {
                                WinToast.toast(responsible.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * @msg 保存热爱度
     * @param heatDegreeVO
     *        heatDegreeVO
     */
    public void insertHeatDegree(HeatDegreeVO heatDegreeVO){
        // A local save only, with no connectivity check, and cancelCall has no effect on it.
        AppRepository.getInstance().insertHeatDegree(heatDegreeVO);
    }

    /**
     * 取消网络请求
     */
    public void cancelCall() {
        // The field holds only the most recent request and is null before any request starts, so
        // this stops at most that one subscription.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
