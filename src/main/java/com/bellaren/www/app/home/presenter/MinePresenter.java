/*
 * Loads the data for the user's own page in a fragment: the user info, the center statistics and
 * the order counts by status. The three requests run independently and report through separate
 * MineView callbacks. When offline, each call shows a network toast and returns. Any
 * server-reported failure resets the stored release2_video_user_id preference to "0" before
 * showing the error toast.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.CenterStatVO;
import com.bellaren.www.app.home.view.MineView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.login.bean.UserInfoVO;
import com.bellaren.www.app.luckdraw.bean.OrderStatusNumVO;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.Map;

public class MinePresenter extends BasePresenter<MineView,BaseFragment>{
    private Manager mManager;
    private ModelObservable modelObservable;
    private ModelObservable centerStatObservable;
    private ModelObservable orderStatusObservable;
    private Context context;


    public MinePresenter(MineView mineView, BaseFragment baseFragment){
        super(mineView, baseFragment);
        mManager = Manager.getInstance();
        this.context = baseFragment.getContext();
    }

    /**
     * The caller supplies the request map ready-built, so no timestamp or signature is added here.
     * isShow controls both showing and hiding the loading dialog, so a dialog is only hidden when
     * this call showed one.
     */
    public void getUserInfo(Map<String, Object> map, final boolean isShow){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        if (isShow) {
            showLoadingDialog(context.getString(R.string.data_loading));
        }
        modelObservable = mManager.getUserInfo(map).subscribe(new ApiObserver<ApiResponsible<UserInfoVO>>() {
            @Override
            protected void onResponse(ApiResponsible<UserInfoVO> userInfoVOApiResponsible, Throwable e) {
                if (isShow){
                    hideLoadingDialog();
                }
                if (userInfoVOApiResponsible != null){
                    if (userInfoVOApiResponsible.isSuccess()){
                        if (getView() != null){
                            getView().getUserInfo(userInfoVOApiResponsible.getResponse());
                        }
                    }else {
                        // On failure, the release2_video_user_id key in the user preferences is
                        // overwritten with "0". Failures of the other two requests trigger the
                        // same reset.
                        UserSpfManager.getInstance().putString("release2_video_user_id", "0");
                        WinToast.toast(userInfoVOApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    public void getUserCenterStat(){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Sent without parameters and kept in its own field, so it does not replace the user-info
        // subscription.
        centerStatObservable = mManager.getUserCenterStat().subscribe(new ApiObserver<ApiResponsible<CenterStatVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CenterStatVO> apiResponsible, Throwable e) {
                if (apiResponsible != null){
                    if (apiResponsible.isSuccess()){
                        if (getView() != null){
                            getView().getUserCenterStat(apiResponsible.getResponse());
                        }
                    }else {
                        UserSpfManager.getInstance().putString("release2_video_user_id", "0");
                        WinToast.toast(apiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }
    public void getOrderStatusNum(){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The fixed argument "CUSTOMER" is passed on every call; the caller cannot choose it.
        orderStatusObservable = mManager.getOrderStatusNum("CUSTOMER").subscribe(new ApiObserver<ApiResponsible<OrderStatusNumVO>>() {
            @Override
            protected void onResponse(ApiResponsible<OrderStatusNumVO> apiResponsible, Throwable e) {
                if (apiResponsible != null){
                    if (apiResponsible.isSuccess()){

                        if (getView() != null){
                            getView().getOrderStatusNum(apiResponsible.getResponse());
                        }
                    }else {
                        UserSpfManager.getInstance().putString("release2_video_user_id", "0");
                        WinToast.toast(apiResponsible.getErrorMessage());
                    }
                }
            }
        });

    }
    /**
     * Each request keeps its own subscription, and all three are unsubscribed here.
     */
    public void cancelCall() {
        if (modelObservable != null)
            modelObservable.unSubscribe();
        if (centerStatObservable != null)
            centerStatObservable.unSubscribe();
        if (orderStatusObservable != null)
            orderStatusObservable.unSubscribe();
    }
}
