/*
 * Loads a coupon's details for a shop into ShopAllowanceView, driven by a RefreshLayout.
 * getCouponDetail checks the network and, when offline, toasts and ends refresh or load-more
 * according to isRefresh. Otherwise it subscribes, keeps the subscription in modelObservable and
 * ends the same layout state in the callback. A successful CouponDetailVO goes to the view, and a
 * failure toasts the server's error message. cancelCall unsubscribes that request.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.CouponDetailVO;
import com.bellaren.www.app.home.view.ShopAllowanceView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 店铺津贴详情界面Presenter
 */

public class ShopAllowancePresenter extends BasePresenter<ShopAllowanceView, BaseActivity> {
    private Manager mManager;
    private Context context;
    private ModelObservable modelObservable;

    public ShopAllowancePresenter(ShopAllowanceView mView, BaseActivity activity) {
        super(mView, activity);
        mManager = Manager.getInstance();
        this.context = activity;
    }

    /**
     * 获取优惠券详情
     */
    public void getCouponDetail(final RefreshLayout refreshLayout, final boolean isRefresh, String couponId, String shopId) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            // Both branches are needed because the callback never fires offline, and the layout
            // would otherwise stay in its loading state.
            if (isRefresh) {
                refreshLayout.finishRefresh();
            }else{
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // The coupon id and shop id are passed in that order; no page number is sent, even on
        // load-more.
        modelObservable = mManager.getCouponDetail(couponId, shopId).subscribe(new ApiObserver<ApiResponsible<CouponDetailVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CouponDetailVO> mApiResponsible, Throwable e) {
                // Finished before the result is checked, so the spinner also stops on an error or
                // a null response.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                if (mApiResponsible!= null) {
                    if (mApiResponsible.isSuccess()) {
                        // The view may be gone by the time the response lands, and delivery is
                        // skipped in that case.
                        if (getView() != null) {
                            getView().getCouponDetails(mApiResponsible.getResponse());
                        }
                    } else {
                        WinToast.toast(mApiResponsible.getErrorMessage());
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
