/*
 * Fetches buyer-show entries for one goods id, page by page, for a fragment-based BuyerShowView.
 * getBuyerShowList stops the refresh or load-more indicator chosen by isRefresh, both when offline
 * and in the response callback. It then passes a successful result to the view if the view is
 * still attached, or toasts the server error. cancelCall unsubscribes the latest request.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.BuyerShowVO;
import com.bellaren.www.app.home.view.BuyerShowView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 买家秀
 **/
public class BuyerShowPresenter extends BasePresenter<BuyerShowView, BaseFragment> {
    private Context context;
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();

    public BuyerShowPresenter(BuyerShowView buyerShowView, BaseFragment fragment) {
        super(buyerShowView, fragment);
        // getContext returns null for a fragment that is not attached, so this value is null if
        // the presenter is built before attachment.
        this.context = fragment.getContext();
    }

    //买家秀列表
    public void getBuyerShowList(RefreshLayout refreshLayout, boolean isRefresh, String goods_id,String page_time) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // The indicator is ended even when offline, so the pull animation stops.
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        modelObservable = mManager.getBuyerShowList(goods_id, page_time)
                .subscribe(new ApiObserver<ApiResponsible<BuyerShowVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<BuyerShowVO> response, Throwable throwable) {
                        // The indicator is finished before the response is checked, so a null
                        // response stops it too.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (getView() != null) {
                                    getView().getBuyerShow(response.getResponse());
                                }
                            } else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }


    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
