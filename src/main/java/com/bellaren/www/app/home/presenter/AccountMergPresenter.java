/*
 * Runs the three network calls of account merging: a bind check for a user id and mobile number,
 * binding a WeChat account, and binding a mobile number to a user id. Each method checks
 * connectivity first, and when offline it shows a toast and returns. Otherwise it shows a loading
 * dialog, subscribes to the Manager call and hides the dialog in the callback. On success the view
 * is told only if it is still attached; on failure the server's error message is toasted, and a
 * null response only closes the dialog. All three calls share modelObservable, so cancelCall
 * cancels only the most recently started one.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.view.AccountMergView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.login.bean.BindCheckVO;
import com.bellaren.www.app.login.bean.ThreeDataBean;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 账号合并
 */

public class AccountMergPresenter extends BasePresenter<AccountMergView, BaseActivity> {
    private Manager mManager = Manager.getInstance();
    private Context context;
    /**
     * Holds the latest call's subscription; each method overwrites it when it starts a request.
     */
    private ModelObservable modelObservable;

    public AccountMergPresenter(AccountMergView accountMergView, BaseActivity context) {
        super(accountMergView, context);
        this.context = context;
    }

    /**
     * Unlike the two bind methods, the timestamp and signature are passed through as given rather
     * than built here.
     */
    public void bindCheck(String uid,String mobile,String ifts,String ifsign) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.inspect_loading));
        modelObservable = mManager.bindCheck(uid,mobile,ifts,ifsign)
                .subscribe(new ApiObserver<ApiResponsible<BindCheckVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<BindCheckVO> response, Throwable throwable) {
                        hideLoadingDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The view may have been released while the request ran, so it is
                                // checked before each callback.
                                if (getView()!=null)
                                    getView().bindCheck(response.getResponse());
                            } else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }

    public void bindWeChat(String uid,ThreeDataBean threeDataBean) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.bind_loading));
        // The signed array repeats the values put into the map below, so a new or changed
        // parameter has to be added to both.
        String ifts = TimeUtil.getTimeStamp();
        String ifsign = HttpUtils.getIfsign(new String[]{uid, threeDataBean.getOpenid(), "200", threeDataBean.getName(),threeDataBean.getUnionid(), ifts});
        Map<String, Object> map = new HashMap<>();
        map.put("target_uid", uid);
        map.put("connect_uid",threeDataBean.getOpenid());
        // connect_site is the fixed value "200", and the same literal sits in the signed array, so
        // the two must stay equal.
        map.put("connect_site","200");
        map.put("nickname",threeDataBean.getName());
        map.put("unionid",threeDataBean.getUnionid());
        map.put("ifts",ifts);
        map.put("ifsign",ifsign);

        modelObservable = mManager.bindWeChat(map)
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    protected void onResponse(ApiResponse response, Throwable throwable) {
                        // Dismissed first so the dialog closes whatever the outcome, including a
                        // null response.
                        hideLoadingDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (getView()!=null)
                                    getView().bindSuccess();
                            } else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }


    public void bindMobile(String uid,String mobile) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.bind_loading));
        String ifts = TimeUtil.getTimeStamp();
        // Signed over uid, mobile and the timestamp, which the map sends as target_uid, mobile and
        // ifts.
        String ifsign = HttpUtils.getIfsign(new String[]{uid, mobile, ifts});
        Map<String, Object> map = new HashMap<>();
        map.put("target_uid", uid);
        map.put("mobile",mobile);
        map.put("ifts",ifts);
        map.put("ifsign",ifsign);

        modelObservable = mManager.bindMobile(map)
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    protected void onResponse(ApiResponse response, Throwable throwable) {
                        hideLoadingDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (getView()!=null)
                                    getView().bindSuccess();
                            } else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }


    /**
     * Only the subscription stored last is cancelled; a request started earlier by another method
     * of this presenter keeps running.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
