/*
 * Loads one page of coupon topics for an activity with a pull-to-refresh layout, forwarding
 * pageNum, rows and type unchanged to Manager.getCouponTopicList. The isRefresh flag decides
 * whether finishRefresh or finishLoadMore is called, both when the device is offline and when the
 * response arrives, so the indicator the caller started is the one that stops. On success the
 * CouponTopicVO goes to DiscountZoneView.getCouponTopicList; on failure the server message is
 * shown as a toast.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.CouponTopicVO;
import com.bellaren.www.app.home.view.DiscountZoneView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DiscountZonePresenter extends BasePresenter<DiscountZoneView, BaseActivity> {
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public DiscountZonePresenter(DiscountZoneView discountZoneView, BaseActivity activity) {
        super(discountZoneView, activity);
        mManager = Manager.getInstance();
        context = activity;
    }

    public void getCouponTopicList(RefreshLayout refreshLayout, boolean isRefresh, String pageNum, String rows, String type) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // The early return skips the request, so the indicator has to be stopped here or it
            // would keep spinning.
            if (isRefresh){
                refreshLayout.finishRefresh();
            }else{
                refreshLayout.finishLoadMore();
            }
            return;
        }
        modelObservable = mManager.getCouponTopicList(pageNum, rows, type).subscribe(new ApiObserver<ApiResponsible<CouponTopicVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CouponTopicVO> baseResponse, Throwable e) {
                // Stopping the indicator first means it ends for null, failed and successful
                // responses alike.
                if (isRefresh){
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().getCouponTopicList(baseResponse.getResponse());
                        }
                    } else {
                        WinToast.toast(baseResponse.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Only the subscription from the latest getCouponTopicList call is held, so earlier ones are
     * not cancelled here.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
