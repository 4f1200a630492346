/*
 * Submits a caller-built parameter map through Manager.requestSaveInfo to save edited data for an
 * activity, and reports the outcome to EditDataView as a boolean. No loading dialog is shown. A
 * server-side failure is passed to the view as getResult(false) and is also shown as a toast.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.view.EditDataView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.Map;

public class EditDataPresenter extends BasePresenter<EditDataView, BaseActivity> {

    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public EditDataPresenter(EditDataView view, BaseActivity activity) {
        super(view, activity);
        mManager = Manager.getInstance();
        context = activity;
    }

    public void requestSaveInfo(Map<String, Object> params) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The map is forwarded as is; this presenter adds no fields or signature to it.
        modelObservable = mManager.requestSaveInfo(params).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse baseResponse, Throwable e) {
                // A null response calls neither getResult(true) nor getResult(false), so the view
                // hears nothing in that case.
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().getResult(true);
                        }
                    } else {
                        if (getView() != null) {
                            getView().getResult(false);
                        }
                        WinToast.toast(baseResponse.getErrorMessage());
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
