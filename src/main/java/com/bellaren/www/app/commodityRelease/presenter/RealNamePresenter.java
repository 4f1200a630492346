/*
 * Connects a real-name verification view to the shared Manager. It reads the current verification
 * record, checks an ID card number, and submits verification data. The two lookups build signed
 * parameter maps from the user id stored in UserSpfManager and a fresh timestamp. Submission sends
 * whatever map the caller built. Each method checks connectivity first, and each request replaces
 * modelObservable, so cancelCall can stop only the most recent one.
 */
package com.bellaren.www.app.commodityRelease.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.commodityRelease.bean.AuthenticationVO;
import com.bellaren.www.app.commodityRelease.view.RealNameView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class RealNamePresenter extends BasePresenter<RealNameView, BaseActivity> {

    private Context context;

    private DialogUtils dialogUtils;

    private Manager mManager = Manager.getInstance();
    /**
     * Subscription of the latest request; overwritten by each method that reaches the network.
     */
    private ModelObservable modelObservable;


    public RealNamePresenter(RealNameView view, BaseActivity activity) {
        super(view, activity);
        this.context = activity;
    }

    /**
     * Get the real-name authentication information
     */
    public void getAuthenticationinfo() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));
        String timestamp = TimeUtil.getTimeStamp();
        final Map<String, Object> params = new HashMap<>();
        // The user id is read from UserSpfManager under this key. It is read again for the
        // signature, so both reads must return the same value.
        params.put("uid", UserSpfManager.getInstance().getString("release2_video_user_id"));
        params.put("ifts", timestamp);
        // The signature covers the user id and then the timestamp, matching the uid and ifts
        // entries sent.
        params.put("ifsign", HttpUtils.getIfsign(new String[]{UserSpfManager.getInstance().getString("release2_video_user_id"), timestamp}));

        modelObservable = mManager.getAuthenticationinfo(params).subscribe(new ApiObserver<ApiResponsible<AuthenticationVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AuthenticationVO> authenticationVOApiResponsible, Throwable e) {
                hideLoadingDialog();
                if (authenticationVOApiResponsible != null) {
                    if (authenticationVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            AuthenticationVO.AuthenticationBean authentication = authenticationVOApiResponsible.getResponse().getAuthentication();
                            // The whole authentication bean goes to the view; unlike the release
                            // presenter, a null status is not replaced here.
                            getView().getAuthenticationinfo(authentication);
                        }
                    } else {
                        WinToast.toast(authenticationVOApiResponsible.getErrorMessage());
                    }

                }
            }
        });
    }

    /**
     * Check the real-name authentication for an ID card number
     */
    public void checkauthentication(String cardNumber) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Uses a query-specific loading message, hidden first in onResponse.
        showLoadingDialog(context.getString(R.string.query_loading));
        String timestamp = TimeUtil.getTimeStamp();
        final Map<String, Object> params = new HashMap<>();
        params.put("uid", UserSpfManager.getInstance().getString("release2_video_user_id"));
        params.put("card_number", cardNumber);
        params.put("ifts", timestamp);
        // Signed over the user id, the card number and the timestamp in that order, the same
        // values placed in params.
        params.put("ifsign", HttpUtils.getIfsign(new String[]{UserSpfManager.getInstance().getString("release2_video_user_id"), cardNumber, timestamp}));

        modelObservable = mManager.checkauthentication(params).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                hideLoadingDialog();
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            // Success carries no payload; the view is only told that the check
                            // passed.
                            getView().checkauthentication();
                        }
                    } else {
                        WinToast.toast(apiResponse.getErrorMessage());
                    }
                }
            }
        });
    }


    /**
     * Submit the real-name authentication information
     */
    public void authentication(Map<String, Object> params) {
        // Sends the caller's map unchanged, including any signing fields, and shows no loading
        // dialog. On failure or a null response the view gets updateError, so it can reset its own
        // progress state.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }

        modelObservable = mManager.authentication(params).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().updateSuccess();
                        }
                    } else {
                        if (getView() != null) {
                            getView().updateError();
                        }
                        // Only a server-side failure toasts a message; a null response reports
                        // updateError silently.
                        WinToast.toast(apiResponse.getErrorMessage());
                    }
                } else {
                    if (getView() != null) {
                        getView().updateError();
                    }
                }
            }
        });
    }

    /**
     * Unsubscribes only the last stored request; it does nothing if no request has started.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }

}
