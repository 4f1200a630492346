/*
 * Loads one page of coupons for a fragment screen that uses a pull-to-refresh layout, and hands
 * the result to its CouponListView. getCouponList first checks connectivity, then subscribes to
 * the Manager request and keeps that subscription in modelObservable so cancelCall can drop it.
 * The isRefresh flag chooses which of the layout's two indicators is closed, both on the offline
 * early return and when the response arrives.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.CouponListVO;
import com.bellaren.www.app.home.view.CouponListView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CouponListPresenter extends BasePresenter<CouponListView, BaseFragment> {
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public CouponListPresenter(CouponListView couponListView, BaseFragment fragment) {
        super(couponListView, fragment);
        mManager = Manager.getInstance();
        context = fragment.getContext();
    }

    public void getCouponList(RefreshLayout refreshLayout, boolean isRefresh, String userLevel, String page) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // The request is never sent on this path, so no callback would stop the spinner; the
            // matching indicator has to be closed here.
            if (isRefresh){
                refreshLayout.finishRefresh();
            }else{
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // Each call replaces modelObservable, so cancelCall only reaches the most recent request.
        modelObservable = mManager.getCouponList(userLevel, page).subscribe(new ApiObserver<ApiResponsible<CouponListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CouponListVO> baseResponse, Throwable e) {
                // The indicator is closed before the null and success checks, so it stops even
                // when the response is null or reports an error.
                if (isRefresh){
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().getCouponList(baseResponse.getResponse());
                        }

                    } else {
                        WinToast.toast(baseResponse.getErrorMessage());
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
