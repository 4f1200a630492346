/*
 * Requests a verification code for a VerificationCodeView. After a network check it shows a
 * loading dialog and subscribes to Manager.getVerificationCode, passing the caller's parameters
 * unchanged. A successful response toasts that the code was sent and notifies the view, while a
 * failed one toasts the server's error message. The subscription is held so cancelCall can
 * unsubscribe it.
 */
package com.bellaren.www.app.login.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.login.view.VerificationCodeView;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.Map;

/**
 * 验证码
 * @ClassName: VerificationCodePresenter
 */
public class VerificationCodePresenter extends BasePresenter<VerificationCodeView, BaseActivity> {

    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public VerificationCodePresenter(VerificationCodeView verificationCodeView, BaseActivity baseActivity) {
        super(verificationCodeView, baseActivity);
        mManager = Manager.getInstance();
        this.context = baseActivity;
    }
    
    /**
     * 获取验证码
     *
     * @param paramMap 请求参数
     */
    public void getVerificationCode(Map<String, Object> paramMap) {
        // Without a network the method returns before the dialog is shown, so no dialog is left
        // open.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.acquisition_loading));
        modelObservable = mManager.getVerificationCode(paramMap)
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    protected void onResponse(ApiResponse response, Throwable throwable) {
                        // The dialog is always shown for this request, so it is dismissed
                        // unconditionally before the response is inspected, even when the response
                        // is null.
                        hideLoadingDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                WinToast.toast(R.string.verifying_code_sent);
                                // The view is null-checked because it may have been detached while
                                // the request was pending.
                                if (getView() != null) {
                                    getView().getVerificationCode();
                                }
                            } else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });


    }

    //主动取消回调
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
