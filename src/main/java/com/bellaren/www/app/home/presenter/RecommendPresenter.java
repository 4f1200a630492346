/*
 * Pages the recommendation list into RecommendView and stores heat-degree rows through
 * AppRepository. getLabelList checks the network first. When offline it toasts and ends the
 * RefreshLayout state, and on a pull-to-refresh it also tells the view through loadNetworkFailure.
 * Online, the request is kept in modelObservable, and the callback ends refresh or load-more
 * according to isRefresh. A successful LabelListVO goes to the view, while a failure toasts the
 * server's message. cancelCall unsubscribes that request.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.home.view.RecommendView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 推荐列表tab界面Presenter
 */

public class RecommendPresenter extends BasePresenter<RecommendView, BaseFragment> {
    private Manager mManager;
    private Context context;
    private ModelObservable modelObservable;

    public RecommendPresenter(RecommendView mView, BaseFragment fragment) {
        super(mView, fragment);
        mManager = Manager.getInstance();
        this.context = fragment.getContext();
    }

    /**
     * 获取推荐列表信息
     */
    public void getLabelList(final RefreshLayout refreshLayout, final boolean isRefresh, int page) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            if (isRefresh) {
                refreshLayout.finishRefresh();
                // Only the refresh path reports a network failure to the view; an offline
                // load-more just stops the footer.
                if (getView() != null) {
                    getView().loadNetworkFailure();
                }
            }else{
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // page is sent as its decimal string, so page 3 goes out as "3".
        modelObservable = mManager.getLabelList("" + page).subscribe(new ApiObserver<ApiResponsible<LabelListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<LabelListVO> mApiResponsible, Throwable e) {
                // Ended before the result is inspected, so it also stops on an error or a null
                // response, where loadNetworkFailure is not called.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                if (mApiResponsible != null) {
                    if (mApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getLabelList(mApiResponsible.getResponse());
                        }
                    } else {
                        WinToast.toast(mApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 热度值数据库操作
     */
    public void insertHeatDegree(HeatDegreeVO heatDegreeVO) {
        // Local repository write that does not depend on the network check above.
        AppRepository.getInstance().insertHeatDegree(heatDegreeVO);
    }

    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
