/*
 * Presenter that fetches the consignment order list for one status and hands that list to
 * ConsignmentOrderListView. It closes the pull-to-refresh or load-more indicator of the given
 * RefreshLayout when the request ends, or straight away when the network is down. The latest
 * subscription is kept so cancelCall can stop it.
 */
package com.bellaren.www.app.order.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.order.bean.ConsignmentOrderVO;
import com.bellaren.www.app.order.view.ConsignmentOrderListView;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ConsignmentOrderListPresenter extends BasePresenter<ConsignmentOrderListView, BaseFragment> {
    private Context context;
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;

    public ConsignmentOrderListPresenter(ConsignmentOrderListView mView, BaseFragment baseFragment) {
        super(mView, baseFragment);
        context = baseFragment.getContext();
    }

    /**
     * No page number is sent, so each call asks for the whole list for the given token and status.
     * isClean only selects which indicator to finish.
     */
    public void getConsignmentOrderList(RefreshLayout refreshLayout, boolean isClean, String token, String status) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // isClean true finishes a refresh and false finishes a load-more, so the indicator
            // that was started is the one stopped.
            if (isClean) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        modelObservable = mManager.getConsignmentOrderList(token, status).subscribe(new ApiObserver<ApiResponsible<ConsignmentOrderVO>>() {
            @Override
            protected void onResponse(ApiResponsible<ConsignmentOrderVO> response, Throwable e) {
                // The indicator is closed before the response is checked, so a null or failed
                // response still stops it.
                if (isClean) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            // Only the list inside ConsignmentOrderVO is passed on to the view.
                            getView().getConsignmentOrderList(response.getResponse().getList());
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    public void cancelCall() {
        if (modelObservable != null)
            modelObservable.unSubscribe();
    }
}
