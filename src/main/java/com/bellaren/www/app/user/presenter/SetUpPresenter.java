/*
 * Loads the share information for the settings screen. After a network check it shows a loading
 * dialog and subscribes to the request, keeping the subscription so cancelCall can stop it;
 * failures are toasted.
 */
package com.bellaren.www.app.user.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.user.bean.ShareInfoVO;
import com.bellaren.www.app.user.view.SetUpView;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class SetUpPresenter extends BasePresenter<SetUpView, BaseActivity> {
    private Context context;
    private Manager mManager = Manager.getInstance();
    /**
     * Last subscription, unsubscribed by cancelCall.
     */
    private ModelObservable modelObservable;

    public SetUpPresenter(SetUpView view, BaseActivity activity) {
        super(view, activity);
        this.context = activity;
    }

    public void getShareVersion() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));

        modelObservable = mManager.getShareVersion().subscribe(new ApiObserver<ApiResponsible<ShareInfoVO>>() {
            @Override
            protected void onResponse(ApiResponsible<ShareInfoVO> apiResponsible, Throwable t) {
                hideLoadingDialog();
                // A null answer only hides the dialog.
                if (apiResponsible != null) {
                    if (apiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // The ShareInfoVO wrapper is dropped here; the view receives only the
                            // inner share-info bean.
                            getView().getShareVersion(apiResponsible.getResponse().getShare_info());
                        }
                    } else {
                        WinToast.toast(apiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Unsubscribes the pending share request, if one was started.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
