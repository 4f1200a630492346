/*
 * Presenter that submits a price change. It sends the caller's parameter map unchanged through
 * Manager.changePriceInfo while a loading dialog is shown, then tells ChangePriceView when the
 * change succeeds or toasts the server error.
 */
package com.bellaren.www.app.order.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.view.ChangePriceView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.order.bean.RemarkBean;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.Map;

public class ChangePricePersenter extends BasePresenter<ChangePriceView, BaseActivity> {
    private Context context;
    private Manager  mManager = Manager.getInstance();
    private ModelObservable subscribe;

    public ChangePricePersenter(ChangePriceView mView, BaseActivity mActivity) {
        super(mView, mActivity);
        context = mActivity.getBaseContext();
    }

    /**
     * The map is passed on as given, with no timestamp or signature added here, so the caller must
     * supply every field the request needs.
     */
    public void changeprice(Map<String,Object> map){
        if(!Utils.isNetWorkAvailable()){
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog("正在提交修改价格");
        // The observable is stored before subscribing, so cancelCall can stop this request once it
        // has started.
        subscribe = mManager.changePriceInfo(map);
        subscribe.subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> response, Throwable e) {
                hideLoadingDialog();
                // A null response closes the dialog but shows no message.
                if(response != null){
                    if(response.isSuccess()){

                        if(getView()!=null){
                            getView().loadComplete();
                        }
                    }else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });

    }

    public void cancelCall() {
        if (subscribe != null) {
            subscribe.unSubscribe();
        }

    }
}
