/*
 * Drives the account-binding screen: it loads the user's third-party bindings, binds or unbinds an
 * account, fetches an Alipay auth string and starts the Alipay auth task with it, and binds Alipay
 * with a code. Each request method follows the same path: it stops with a toast when the network
 * is down, shows a loading dialog, sends a parameter map signed with a timestamp, and on response
 * hides the dialog and then either calls the view or toasts the server's error message. Every
 * subscription is stored in one shared field, so cancelCall stops only the most recent request.
 */
package com.bellaren.www.app.user.presenter;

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
import com.bellaren.www.app.user.bean.AliPayAuthVO;
import com.bellaren.www.app.user.bean.CheckBindVO;
import com.bellaren.www.app.user.view.SafetyCenterView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.lanrotro.baselibrary.alipay.Alipay;

import java.util.HashMap;
import java.util.Map;

public class SafetyCenterPresenter extends BasePresenter<SafetyCenterView, BaseActivity> {

    private Context context;
    /**
     * Holds the latest subscription; each request overwrites it, and cancelCall unsubscribes
     * whatever is stored here.
     */
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();

    public SafetyCenterPresenter(SafetyCenterView view, BaseActivity activity) {
        super(view, activity);
        this.context = activity;
    }

    /**
     * Fetches the current binding state and hands the payload to the view; on a failed result it
     * toasts instead.
     */
    public void getUserBind() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));

        // The timestamp is both sent as ifts and included in the signature, so it is taken once
        // and reused for both.
        String ifts = TimeUtil.getTimeStamp();

        Map<String, Object> map = new HashMap<>();
        map.put("ifts", ifts);
        // The signature covers only the timestamp here, because that is the only value sent.
        map.put("ifsign", HttpUtils.getIfsign(new String[]{ifts}));

        modelObservable = mManager.getUserBind(map).subscribe(new ApiObserver<ApiResponsible<CheckBindVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CheckBindVO> apiResponsible, Throwable t) {
                // The dialog is hidden first so it closes on every response, including a null one,
                // which otherwise does nothing.
                hideLoadingDialog();
                if (apiResponsible != null) {
                    if (apiResponsible.isSuccess()) {
                        // The view may be detached by the time the answer arrives, in which case
                        // the callback is skipped.
                        if (getView() != null) {
                            getView().getUserBind(apiResponsible.getResponse());
                        }
                    } else {
                        WinToast.toast(apiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Binds a third-party account described by the four values; both success and failure go to the
     * view, whereas the other requests toast their failures.
     */
    public void bindThirdParty(String nickname, String connect_uid, String connect_site, String unionid) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }

        showLoadingDialog(context.getString(R.string.bind_loading));
        String ifts = TimeUtil.getTimeStamp();

        Map<String, Object> map = new HashMap<>();

        map.put("nickname", nickname);
        map.put("connect_uid", connect_uid);
        map.put("connect_site", connect_site);
        map.put("unionid", unionid);
        map.put("ifts", ifts);
        // The signature array lists the map's values in insertion order with the timestamp last; a
        // parameter added to the map but left out here is not covered by the signature.
        map.put("ifsign", HttpUtils.getIfsign(new String[]{nickname, connect_uid, connect_site, unionid, ifts}));

        modelObservable = mManager.bindThirdParty(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable t) {
                hideLoadingDialog();
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().bindThirdParty();
                        }
                    } else {
                        // Bind failures go to bindThirdPartyError so the view decides how to show
                        // the message.
                        if (getView() != null) {
                            getView().bindThirdPartyError(apiResponse.getErrorMessage());
                        }
                    }
                }
            }
        });

    }

    /**
     * Removes the binding for the given site, signing the site and the timestamp.
     */
    public void unBindThirdParty(String site) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Reuses the binding text for the loading dialog.
        showLoadingDialog(context.getString(R.string.bind_loading));

        String ifts = TimeUtil.getTimeStamp();

        Map<String, Object> map = new HashMap<>();
        map.put("site", site);
        map.put("ifts", ifts);
        map.put("ifsign", HttpUtils.getIfsign(new String[]{site, ifts}));

        modelObservable = mManager.unBindThirdParty(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable t) {
                hideLoadingDialog();
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().unBindThirdParty();
                        }
                    } else {
                        WinToast.toast(apiResponse.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Requests an auth string with no parameters or signature, then starts the Alipay auth task
     * with it.
     */
    public void getAlipayAuth() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.bind_loading));
        modelObservable = mManager.getAlipayAuth().subscribe(new ApiObserver<ApiResponsible<AliPayAuthVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AliPayAuthVO> apiResponsible, Throwable t) {
                hideLoadingDialog();
                if (apiResponsible != null) {
                    if (apiResponsible.isSuccess()) {
                        // The context stored by the constructor is the BaseActivity, cast back to
                        // Activity here for the Alipay helper.
                        Alipay alipay = new Alipay((Activity) context);
                        alipay.authTask(apiResponsible.getResponse().getAuthString(), 2);
                    } else {
                        WinToast.toast(apiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Binds Alipay with the given code; success reuses the view's bindThirdParty callback, while
     * failures are toasted.
     */
    public void bindThirdAlipay(String code) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }

        showLoadingDialog(context.getString(R.string.bind_loading));
        String ifts = TimeUtil.getTimeStamp();

        Map<String, Object> map = new HashMap<>();

        map.put("code", code);
        map.put("ifts", ifts);
        map.put("ifsign", HttpUtils.getIfsign(new String[]{code, ifts}));

        modelObservable = mManager.bindThirdAlipay(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable t) {
                hideLoadingDialog();
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().bindThirdParty();
                        }
                    } else {
                        WinToast.toast(apiResponse.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Stops delivery for the last started request; earlier subscriptions were overwritten in the
     * field and are not cancelled here.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }

}
