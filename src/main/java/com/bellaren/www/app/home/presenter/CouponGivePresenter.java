/*
 * Fetches two kinds of coupon offers and reports both through the same view callback,
 * getCouponGive, with a number telling them apart: 1 after getCouponNotify and 2 after
 * getActivityNewUser. Neither call shows a loading dialog, and when offline each only shows a
 * toast and returns. A failed response toasts the server message, and a null one is ignored. Both
 * share modelObservable, so cancelCall stops only the call started last.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.CouponGiveVO;
import com.bellaren.www.app.home.view.CouponGiveView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

/**
 *  优惠券赠送
 **/
public class CouponGivePresenter extends BasePresenter<CouponGiveView, BaseActivity> {
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private Context context;
    public CouponGivePresenter(CouponGiveView couponGiveView, BaseActivity context) {
        super(couponGiveView, context);
        this.context = context;
    }
    //获取通知我有货的优惠券
    public void getCouponNotify(){
        if (!Utils.isNetWorkAvailable()){
            WinToast.toast(R.string.network_error_info);
            return;
        }
        modelObservable = mManager.getCouponNotify()
                .subscribe(new ApiObserver<ApiResponsible<CouponGiveVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<CouponGiveVO> response, Throwable throwable) {
                        if (response!=null){
                            if (response.isSuccess()){
                                if (getView()!=null){
                                    // The 1 marks data from getCouponNotify, so the view can tell
                                    // it apart from getActivityNewUser's result, which arrives
                                    // with 2.
                                    getView().getCouponGive(response.getResponse(),1);
                                }
                            }else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }

    //获取新用户注册优惠券
    public void getActivityNewUser(){
        if (!Utils.isNetWorkAvailable()){
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Overwrites modelObservable, so if getCouponNotify is still pending, cancelCall no longer
        // reaches it.
        modelObservable = mManager.getActivityNewUser()
                .subscribe(new ApiObserver<ApiResponsible<CouponGiveVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<CouponGiveVO> response, Throwable throwable) {
                        if (response!=null){
                            if (response.isSuccess()){
                                if (getView()!=null){
                                    getView().getCouponGive(response.getResponse(),2);
                                }
                            }else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Does nothing if no request has been started yet, because modelObservable is still null.
     */
    public void cancelCall(){
        if (modelObservable!=null){
            modelObservable.unSubscribe();
        }
    }
}
