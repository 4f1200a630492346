/*
 * Handles the evaluation flow for an activity: loading existing evaluation info for a goods and
 * order pair, submitting a new evaluation, and editing one. Each of the three methods checks
 * connectivity, shows a loading dialog with its own message, subscribes through Manager, and hides
 * the dialog first thing in the callback. All three store their subscription in the single
 * modelObservable field, so cancelCall stops only whichever request was started last. Both write
 * methods end in the same evaluateSuccess callback, so the view cannot tell a new evaluation from
 * an edit by the callback alone.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.EvaluateVO;
import com.bellaren.www.app.home.view.EvaluateView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.Map;

public class EvaluatePresenter extends BasePresenter<EvaluateView, BaseActivity> {
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public EvaluatePresenter(EvaluateView evaluateView, BaseActivity activity) {
        super(evaluateView, activity);
        mManager = Manager.getInstance();
        context = activity;
    }

    /**
     * The three string arguments go to Manager.getEvaluateInfo in the order given; on success the
     * EvaluateVO is handed to the view.
     */
    public void getEvaluateInfo(String goods_id, String orderI_id, String type) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.data_loading));
        modelObservable = mManager.getEvaluateInfo(goods_id, orderI_id, type).subscribe(new ApiObserver<ApiResponsible<EvaluateVO>>() {
            @Override
            protected void onResponse(ApiResponsible<EvaluateVO> baseResponse, Throwable e) {
                hideLoadingDialog();
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().getEvaluateInfo(baseResponse.getResponse());
                        }
                    } else {
                        WinToast.toast(baseResponse.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends the caller's map through Manager.evaluaction and shows the add_loading text while the
     * request runs.
     */
    public void toEvaluate(Map<String, Object> params) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.add_loading));
        modelObservable = mManager.evaluaction(params).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse baseResponse, Throwable e) {
                // Hiding first keeps the dialog from staying up when the response is null or
                // reports an error.
                hideLoadingDialog();
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().evaluateSuccess();
                        }
                    } else {
                        WinToast.toast(baseResponse.getErrorMessage());
                    }
                }
            }
        });
    }


    /**
     * Has the same shape as toEvaluate but uses Manager.editEvaluaction and the revising text;
     * success also calls evaluateSuccess.
     */
    public void editEvaluaction(Map<String, Object> params) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.revising));
        modelObservable = mManager.editEvaluaction(params).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse baseResponse, Throwable e) {
                hideLoadingDialog();
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().evaluateSuccess();
                        }
                    } else {
                        WinToast.toast(baseResponse.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * If toEvaluate or editEvaluaction replaced the subscription from getEvaluateInfo, that
     * earlier request keeps running after this call.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
