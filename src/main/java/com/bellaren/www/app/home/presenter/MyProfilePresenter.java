/*
 * Fetches the authentication type from the server and passes only its type value to MyProfileView.
 * A loading dialog is shown while the request runs and is hidden on any response. A server failure
 * appears as a toast. When offline, the method returns early with a network toast. cancelCall
 * stops the pending request.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.AuthenticationTypeVO;
import com.bellaren.www.app.home.view.MyProfileView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class MyProfilePresenter extends BasePresenter<MyProfileView, BaseActivity>{
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public MyProfilePresenter(MyProfileView myProfileView, BaseActivity baseActivity) {
        super(myProfileView, baseActivity);
        mManager = Manager.getInstance();
        this.context = baseActivity;
    }

    public void getAuthenticationType(){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));
        modelObservable = mManager.getAuthenticationType().subscribe(new ApiObserver<ApiResponsible<AuthenticationTypeVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AuthenticationTypeVO> apiResponsible, Throwable e) {
                hideLoadingDialog();
                if (apiResponsible != null){
                    if (apiResponsible.isSuccess()){
                        // Only the type field of the response reaches the view, not the whole
                        // AuthenticationTypeVO.
                        if (getView() != null)
                            getView().getAuthenticationType(apiResponsible.getResponse().getType());
                    }else {
                        WinToast.toast(apiResponsible.getErrorMessage());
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
