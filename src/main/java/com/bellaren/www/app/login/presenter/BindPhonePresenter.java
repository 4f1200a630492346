/*
 * Asks WeChat, through UMShareAPI, for the user's profile and hands it to a BindPhoneView as a
 * ThreeDataBean. threeSign checks the network and that WeChat is installed, then starts
 * getPlatformInfo with umAuthListener. The listener's result arrives later, and each outcome hides
 * the loading dialog and either delivers the parsed profile or shows a message.
 */
package com.bellaren.www.app.login.presenter;

import android.app.Activity;
import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.login.bean.ThreeDataBean;
import com.bellaren.www.app.login.view.BindPhoneView;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class BindPhonePresenter extends BasePresenter<BindPhoneView, BaseActivity> {

    private Context context;
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private Boolean install = true;
    private SHARE_MEDIA platform;
    private ThreeDataBean threeDataBean;

    public BindPhonePresenter(BindPhoneView bindPhoneView, BaseActivity mActivity) {
        super(bindPhoneView, mActivity);
        // The context is the activity passed in, and threeSign casts it to Activity for the
        // UMShareAPI calls.
        this.context = mActivity;
    }

    /**
     * 微信登录
     */
    public void threeSign(UMShareAPI mUMShareAPI) {

        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // If WeChat is not installed, no authorization starts and only a toast is shown.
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
            // A null result map ends the callback silently, with no toast and no call to the view.
            if (map == null) {
                return;
            }

            // Only a WeChat result is handled; results from any other platform are ignored.
            if (share_media.toString().equals("WEIXIN")) {

                Gson mGson = new Gson();
                // The result map is turned into JSON and back so that Gson can fill ThreeDataBean
                // fields whose names match the map keys.
                final String json = mGson.toJson(map);
                threeDataBean = mGson.fromJson(json, ThreeDataBean.class);

                if (getView() != null)
                    getView().getWeChat(threeDataBean);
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
     * Unsubscribes only if a request was stored in modelObservable.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }


}
