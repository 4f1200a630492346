/*
 * Drives an account-merge flow in an activity: it loads the merge agreement, checks a verification
 * code for a mobile number, and merges that mobile number with a union id. Each call returns early
 * with a network toast when offline. Otherwise it shows a loading dialog with its own message,
 * adds a timestamp and signature where parameters are sent, and subscribes through Manager. Each
 * response hides the dialog before reporting to MergerClauseView. All three calls store their
 * subscription in the one modelObservable field, so cancelCall stops only the last one started.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.MergeAgreementVO;
import com.bellaren.www.app.home.view.MergerClauseView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.HashMap;
import java.util.Map;

public class MergerClausePresenter extends BasePresenter<MergerClauseView, BaseActivity>{
    private Manager mManager;
    private ModelObservable modelObservable;
    /**
     * The hosting activity, used here only to read the loading-dialog strings.
     */
    private Context context;

    public MergerClausePresenter(MergerClauseView baseView, BaseActivity baseActivity) {
        super(baseView, baseActivity);
        mManager = Manager.getInstance();
        this.context = baseActivity;
    }

    /**
     * Merges the account for this mobile and union id. Unlike the other calls here, a server
     * failure goes to accountMergeError rather than a toast, so the view decides how to show it.
     */
    public void accountMerge(String mobile, String unionId){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Shown only after the network check passes, so the offline path leaves no dialog to hide.
        showLoadingDialog(context.getResources().getString(R.string.merge_loading));

        String ifts = TimeUtil.getTimeStamp();          //时间戳
        Map<String, Object> map = new HashMap<>();      //请求参数
        map.put("mobile", mobile);
        map.put("unionid", unionId);
        map.put("ifts", ifts);
        // Signed over mobile, unionId and the timestamp, in that order.
        map.put("ifsign", HttpUtils.getIfsign(new String[]{mobile, unionId, ifts}));

        modelObservable = mManager.accountMerge(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                // Hidden before any branch, so the dialog closes on success, on failure and on a
                // null reply alike.
                hideLoadingDialog();
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().accountMergeSuccess();
                        }
                    }else {
                        if (getView() != null){
                            getView().accountMergeError(apiResponse.getErrorMessage());
                        }

                    }
                }
            }
        });

    }

    /**
     * Loads the agreement content for the view. The call takes no parameters, and no timestamp or
     * signature is added.
     */
    public void mergeAgreement(){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.data_loading));
        modelObservable = mManager.mergeAgreement().subscribe(new ApiObserver<ApiResponsible<MergeAgreementVO>>() {
            @Override
            protected void onResponse(ApiResponsible<MergeAgreementVO> apiResponsible, Throwable e) {
                hideLoadingDialog();
                if (apiResponsible != null){
                    if (apiResponsible.isSuccess()){
                        if (getView() != null){
                            getView().getAgreement(apiResponsible.getResponse());
                        }
                    }else {
                        WinToast.toast(apiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }
    
    /**
     * Checks the authcode for this mobile; on success it only notifies the view, which decides the
     * next step.
     */
    public void detectionCode(String mobile, String code){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.test_loading));
        String ifts = TimeUtil.getTimeStamp();          //时间戳
        Map<String, Object> map = new HashMap<>();      //请求参数
        map.put("mobile", mobile);
        map.put("authcode", code);
        map.put("ifts", ifts);
        map.put("ifsign", HttpUtils.getIfsign(new String[]{mobile, code, ifts}));

        modelObservable = mManager.detectionCode(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                hideLoadingDialog();
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().detectionCodeSuccess();
                        }
                    }else {
                        WinToast.toast(apiResponse.getErrorMessage());
                    }
                }
            }
        });

    }

    public void cancelCall() {
        if (modelObservable != null)
            modelObservable.unSubscribe();
    }
}
