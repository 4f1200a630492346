/*
 * Fetches a paged list of coupons for an activity, passing pageNum and rows unchanged to
 * Manager.getSelectCouponsList. The resulting CouponListVO goes to the same CouponListView
 * callback used by the refreshable coupon list. Instead of a refresh layout it shows a blocking
 * loading dialog, which the response callback hides first. cancelCall unsubscribes the stored
 * request.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.CouponListVO;
import com.bellaren.www.app.home.view.CouponListView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class CouponSelectListPresenter extends BasePresenter<CouponListView, BaseActivity> {
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public CouponSelectListPresenter(CouponListView couponListView, BaseActivity activity) {
        super(couponListView, activity);
        mManager = Manager.getInstance();
        context = activity;
    }

    public void getSelectCouponsList(String pageNum, String rows) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // Returning before showLoadingDialog means no dialog is left open when the device is
            // offline.
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));
        modelObservable = mManager.getSelectCouponsList(pageNum, rows).subscribe(new ApiObserver<ApiResponsible<CouponListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CouponListVO> baseResponse, Throwable e) {
                // Hidden before any check, so the dialog closes on a null or failed response as
                // well as on success.
                hideLoadingDialog();
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        // The view may have been detached by the time the response arrives, so it
                        // is checked before use.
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
