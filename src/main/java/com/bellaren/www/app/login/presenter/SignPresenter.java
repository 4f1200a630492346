/*
 * Sends the phone-and-code sign-in request through Manager.signPhone and hands the SignVO to a
 * SignView, and can also submit a relation code. Each call first checks the network, shows a
 * loading dialog that the response hides, and keeps its subscription in modelObservable so that
 * cancelCall can stop it.
 */
package com.bellaren.www.app.login.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.login.bean.SignVO;
import com.bellaren.www.app.login.view.SignView;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.Map;

/**
 * 短信登录
 */

public class SignPresenter extends BasePresenter<SignView, BaseActivity> {

    private Context context;
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;

    public SignPresenter(SignView signView, BaseActivity mActivity) {
        super(signView, mActivity);
        this.context = mActivity;
    }

    /**
     * The params map must already be complete and signed; SignActivity builds it with mobile,
     * authCode, ifts and ifsign.
     */
    public void toSign(Map<String, Object> params) {

        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.sign_loading));
        // Each call replaces the stored subscription, so cancelCall stops only the latest request.
        modelObservable = mManager.signPhone(params)
                .subscribe(new ApiObserver<ApiResponsible<SignVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<SignVO> mWeChatSign, Throwable e) {
                        hideLoadingDialog();
                        // A null response only hides the dialog; an unsuccessful one shows the
                        // server's message and does not call the view.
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
     * The view always hears the outcome, true on success or false on failure, and a failure also
     * toasts the server's message.
     */
    public void sendRelationCode(Map<String, Object> params) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.update_loading));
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

    /**
     * Called from SignActivity.onDestroy; it does nothing if no request was ever started.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }


}
