/*
 * Runs WeChat sign-in, and also submits a relation code, for a LoginView. threeSign checks the
 * network and that WeChat is installed, records isSign and starts authorization. When the profile
 * comes back, isSign chooses between signing in straight away through signWeChat and just handing
 * the profile to the view. Network calls keep their subscription in modelObservable so that
 * cancelCall can stop it.
 */
package com.bellaren.www.app.login.presenter;

import android.app.Activity;
import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.login.bean.SignVO;
import com.bellaren.www.app.login.bean.ThreeDataBean;
import com.bellaren.www.app.login.view.LoginView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */

public class LoginPresenter extends BasePresenter<LoginView, BaseActivity> {

    private Context context;
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private Boolean install = true;
    private SHARE_MEDIA platform;
    private ThreeDataBean threeDataBean;
    /**
     * Read by the asynchronous auth callback, so the value from the latest threeSign call applies
     * when the profile arrives.
     */
    private boolean isSign;

    public LoginPresenter(LoginView loginView, BaseActivity mActivity) {
        super(loginView, mActivity);
        this.context = mActivity;
    }

    /**
     * 微信登录
     */
    public void threeSign(UMShareAPI mUMShareAPI, boolean isSign) {

        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Stored before authorization starts because onComplete runs later and has no other way to
        // know which mode was asked for.
        this.isSign = isSign;
        install = mUMShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN);
        if (install) {
            platform = SHARE_MEDIA.WEIXIN;
            mUMShareAPI.getPlatformInfo((Activity) context, platform, umAuthListener);
        } else {
            WinToast.toast("您的手机没有该软件，请安装后重试！");
        }
    }

    /**
     * 第三方登录回调监听
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            hideLoadingDialog();
            if (map == null) {
                return;
            }

            if (share_media.toString().equals("WEIXIN")) {

                Gson mGson = new Gson();
                final String json = mGson.toJson(map);
                threeDataBean = mGson.fromJson(json, ThreeDataBean.class);

                if (isSign){
                    // The request carries WeChat's openid, unionid, name, icon URL and gender,
                    // plus a timestamp. The signature covers those six values in the same order.
                    String ifts = TimeUtil.getTimeStamp();
                    Map<String, Object> signMap = new HashMap<>();
                    signMap.put("connect_uid", threeDataBean.getOpenid());
                    signMap.put("unionid", threeDataBean.getUnionid());
                    signMap.put("connect_uname", threeDataBean.getName());
                    signMap.put("avatar", threeDataBean.getIconurl());
                    signMap.put("sex", threeDataBean.getGender());
                    signMap.put("ifts", ifts);
                    signMap.put("ifsign", HttpUtils.getIfsign(new String[]{threeDataBean.getOpenid(), threeDataBean.getUnionid(),
                            threeDataBean.getName(), threeDataBean.getIconurl(), threeDataBean.getGender(), ifts}));
                    signWeChat(signMap);
                }else {
                    // With isSign false, the profile goes to the view unchanged and no network
                    // call is made.
                    if (getView()!=null)
                        getView().getWeChat(threeDataBean);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideLoadingDialog();
            WinToast.toast(R.string.authorized_fail);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            hideLoadingDialog();
            WinToast.toast(R.string.authorized_cancel);
        }
    };

    /**
     * 网络请求微信登录
     */
    public void signWeChat(Map<String, Object> params) {

        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Shown here and hidden as soon as any response arrives.
        showLoadingDialog(context.getString(R.string.sign_loading));
        // Each call replaces the stored subscription, so cancelCall stops only the most recent
        // request.
        modelObservable = mManager.signWeChat(params)
                .subscribe(new ApiObserver<ApiResponsible<SignVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<SignVO> mWeChatSign, Throwable e) {
                        hideLoadingDialog();
                        // A null response only hides the dialog; a failed one shows the server's
                        // error message and does not call the view.
                        if (mWeChatSign != null) {
                            if (mWeChatSign.isSuccess()) {
                                if (getView() != null)
                                    getView().toSign(mWeChatSign.getResponse());
                            } else {
                                WinToast.toast(mWeChatSign.getErrorMessage());
                            }
                        }

                    }
                });
    }

    /**
     * Reports the outcome to the view either way: true on success, or false followed by a toast
     * with the server's message.
     */
    public void sendRelationCode(Map<String, Object> params) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.update_loading));
        // Shares modelObservable with signWeChat, so whichever request started last is the one
        // cancelCall can stop.
        modelObservable = mManager.sendRelationCode(params)
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    protected void onResponse(ApiResponse mApiResponse, Throwable e) {
                        hideLoadingDialog();
                        if (mApiResponse != null) {
                            if (mApiResponse.isSuccess()) {
                                if (getView() != null)
                                    getView().sendRelationCode(true);
                            } else {
                                if (getView() != null)
                                    getView().sendRelationCode(false);
                                WinToast.toast(mApiResponse.getErrorMessage());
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
