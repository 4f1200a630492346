/*
 * Fetches the current user's profile for a UserInfoView. getUserInfo checks the network, may show
 * a loading dialog, and builds default request parameters when the caller passes none. It then
 * subscribes to Manager.getUserInfo; the callback hands a successful payload to the view, or
 * clears the stored user id and toasts the server message on failure. The subscription is kept in
 * modelObservable so cancelCall can drop it when the screen goes away.
 */
package com.bellaren.www.app.login.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.login.bean.UserInfoVO;
import com.bellaren.www.app.login.view.UserInfoView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 * @ClassName: UserInfoAtyPresenter
 */
public class UserInfoAtyPresenter extends BasePresenter<UserInfoView, BaseActivity> {

    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public UserInfoAtyPresenter(UserInfoView userInfoView, BaseActivity baseActivity) {
        super(userInfoView, baseActivity);
        mManager = Manager.getInstance();
        this.context = baseActivity;
    }

    /**
     * 获取用户信息
     *
     * @param paramMap 为空时使用默认参数
     */
    public void getUserInfo(Map<String, Object> paramMap, boolean isShowLoading) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        if (isShowLoading) {
            showLoadingDialog(context.getString(R.string.data_loading));
        }
        if (paramMap == null) {
            paramMap = getParamMap();
        }
        // Only the latest subscription is stored, so cancelCall unsubscribes whichever request was
        // started last.
        modelObservable = mManager.getUserInfo(paramMap)
                .subscribe(new ApiObserver<ApiResponsible<UserInfoVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<UserInfoVO> response, Throwable throwable) {
                        // Checks the same flag as the show call, so a silent request never tries
                        // to dismiss a dialog it did not open.
                        if (isShowLoading) {
                            hideLoadingDialog();
                        }
                        // A null response is ignored without any toast, and the throwable is not
                        // examined here.
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The view may have been detached while the request was pending,
                                // so it is checked before use.
                                if (getView() != null) {
                                    getView().getUserInfo(response.getResponse());
                                }
                            } else {
                                // A failed request resets the saved id to "0", so the next default
                                // parameter map sends "0" as uidentity.
                                UserSpfManager.getInstance().putString("release2_video_user_id", "0");
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });

    }

    /**
     * 获取参数
     */
    private Map<String, Object> getParamMap() {
        String timeStamp = TimeUtil.getTimeStamp();
        Map<String, Object> paramMap = new HashMap<>();
        // Falls back to "0" when no id has been saved; the same value goes into uidentity and into
        // the signature input.
        String mUserId = UserSpfManager.getInstance().getString("release2_video_user_id", "0");
        paramMap.put("uidentity", mUserId);
        paramMap.put("ifts", timeStamp);
        // The signature is computed from the id and the timestamp in that order, so both must be
        // the exact values put into the map.
        String ifsign = HttpUtils.getIfsign(new String[]{mUserId, timeStamp});
        paramMap.put("ifsign", ifsign);
        return paramMap;
    }

    //主动取消回调
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
