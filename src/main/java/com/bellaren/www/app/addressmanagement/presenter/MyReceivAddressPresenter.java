/*
 * Loads the user's receiving-address list for MyReceivAddressView. After a connectivity check it
 * shows a loading dialog and subscribes to Manager.getMyReceivingAddress, then hands the list to
 * the view on a successful response. The subscription is kept in modelObservable so the screen can
 * stop it through cancelCall.
 */
package com.bellaren.www.app.addressmanagement.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;
import com.bellaren.www.app.addressmanagement.view.MyReceivAddressView;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

/**
 * 描    述：我的收货地址
 */
public class MyReceivAddressPresenter extends BasePresenter<MyReceivAddressView,BaseActivity> {

    private Manager mManager;

    private ModelObservable modelObservable;

    private Context context;

    public MyReceivAddressPresenter(MyReceivAddressView view, BaseActivity activity) {
        super(view,activity);

        mManager = Manager.getInstance();

        context = activity;
    }

    public void getMyReceivingAddress(){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));

        modelObservable = mManager.getMyReceivingAddress()
                .subscribe(new ApiObserver<ApiResponsible<MyReceivingAddressVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<MyReceivingAddressVO> data, Throwable e) {
                        // The dialog is hidden for every outcome. When data is null the Throwable
                        // e is not examined, so the only effect is closing the dialog, with no
                        // toast.
                        hideLoadingDialog();
                        if (data!= null){
                            if (data.isSuccess()){
                                // Once the view is detached getView returns null, and the loaded
                                // list is dropped.
                                if(getView()!=null){
                                    getView().getMyReceivAddress(data.getResponse().getList());
                                }
                            }else {
                                WinToast.toast(data.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Unsubscribes the stored request; does nothing if no request was ever started.
     */
    public void cancelCall(){
        if(modelObservable != null){
            modelObservable.unSubscribe();
        }
    }
}
