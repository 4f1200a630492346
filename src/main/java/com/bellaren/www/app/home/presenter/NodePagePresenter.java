/*
 * Loads paged node detail for NodePageView and records heat-degree rows in the local database.
 * getNodePageDetail checks the network and ends the RefreshLayout's refresh or load-more state,
 * chosen by isRefresh. It then passes a successful NodeVO to the view, or toasts the server's
 * error message. insertHeatDegree writes straight to AppRepository and does not touch the network.
 * cancelCall unsubscribes the request held in modelObservable.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.NodeVO;
import com.bellaren.www.app.home.view.NodePageView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 节点页详情界面Presenter
 */

public class NodePagePresenter extends BasePresenter<NodePageView, BaseActivity> {
    private Manager mManager;
    private Context context;
    /**
     * Only the last request's subscription is kept, and a new page load replaces it.
     */
    private ModelObservable modelObservable;

    public NodePagePresenter(NodePageView mView, BaseActivity activity) {
        super(mView, activity);
        mManager = Manager.getInstance();
        context = activity;
    }

    /**
     * 获取节点页详情
     */
    public void getNodePageDetail(final RefreshLayout refreshLayout, final boolean isRefresh, String sourcePage, int page) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            // Offline, no callback will ever arrive, so the refresh state is ended here before
            // returning.
            if (isRefresh) {
                refreshLayout.finishRefresh();
            }else{
                refreshLayout.finishLoadMore();
            }
            return;
        }
        modelObservable = mManager.getNodePageDetail(sourcePage, page).subscribe(new ApiObserver<ApiResponsible<NodeVO>>() {
            @Override
            protected void onResponse(ApiResponsible<NodeVO> mApiResponsible, Throwable e) {
                // Finishing before the result is inspected stops the spinner on success, on error
                // and on a null response alike.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                if (mApiResponsible!= null) {
                    if (mApiResponsible.isSuccess()) {
                        // Skipped when the view is already detached, for example after the screen
                        // closed mid-request.
                        if (getView() != null) {
                            getView().getNodePage(mApiResponsible.getResponse());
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
        // Needs no network check, since it goes to AppRepository rather than Manager.
        AppRepository.getInstance().insertHeatDegree(heatDegreeVO);
    }

    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
