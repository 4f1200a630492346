/*
 * Backs the add/edit address screen with three network actions: saving an address, parsing text
 * into address fields, and deleting an address. Each action checks connectivity, shows a loading
 * dialog and calls the matching Manager request with the caller's params map. On success it
 * reports back through ReceivAddressView; on failure the server message is shown as a toast. All
 * three store their subscription in the one modelObservable field, so only the latest request can
 * be cancelled.
 */
package com.bellaren.www.app.addressmanagement.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.addressmanagement.bean.AddressParseVO;
import com.bellaren.www.app.addressmanagement.bean.ReceivAddressVO;
import com.bellaren.www.app.addressmanagement.view.ReceivAddressView;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.Map;

/**
 * 描    述：编辑/新建收货地址
 */
public class ReceivAddressPresenter extends BasePresenter<ReceivAddressView,BaseActivity> {

    private Manager mManager;

    /**
     * Overwritten by every request method, so earlier subscriptions are no longer reachable from
     * this field.
     */
    private ModelObservable modelObservable;

    private Context context;

    public ReceivAddressPresenter(ReceivAddressView view, BaseActivity activity) {
        super(view,activity);

        mManager = Manager.getInstance();

        context = activity;
    }

    /**
     * 添加，修改收货人地址
     */
    public void addOrEeditAddress(Map<String, Object> params,int type){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // type only picks the dialog text: 0 shows add_loading and any other value shows revising.
        // The request sent is the same in both cases, and only params differ.
        if (type == 0){
            showLoadingDialog(context.getString(R.string.add_loading));
        }else{
            showLoadingDialog(context.getString(R.string.revising));
        }

        modelObservable = mManager.addOrEeditAddress(params)
                .subscribe(new ApiObserver<ApiResponsible<ReceivAddressVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<ReceivAddressVO> data, Throwable e) {
                        // Closes the dialog first whatever the result. A null data produces no
                        // toast and no view callback.
                        hideLoadingDialog();
                        if (data!= null){
                            if (data.isSuccess()){
                                if(getView()!=null){
                                    // Only address_id is forwarded; the rest of the
                                    // ReceivAddressVO is not read.
                                    getView().getAddressId(data.getResponse().getAddress_id());
                                }
                            }else {
                                WinToast.toast(data.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 解析地址
     */
    public void AddressParse(Map<String, Object> params){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.parsing));

        // Unlike the save call, which forwards only the id, this passes the whole AddressParseVO
        // on to the view.
        modelObservable = mManager.AddressParse(params)
                .subscribe(new ApiObserver<ApiResponsible<AddressParseVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<AddressParseVO> data, Throwable e) {
                        hideLoadingDialog();
                        if (data!= null){
                            if (data.isSuccess()){
                                if(getView()!=null){
                                    getView().getAddressParse(data.getResponse());
                                }
                            }else {
                                WinToast.toast(data.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 删除地址
     */
    public void deleteAddress(Map<String, Object> params){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.delete_loading));

        // The response is typed as plain ApiResponse and no body is read, so success only triggers
        // the argument-less deleteAddress on the view.
        modelObservable = mManager.deleteAddress(params)
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    protected void onResponse(ApiResponse data, Throwable e) {
                        hideLoadingDialog();

                        if (data!= null){
                            if (data.isSuccess()){
                                if(getView()!=null){
                                    getView().deleteAddress();
                                }
                            }else {
                                WinToast.toast(data.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * Cancels only the subscription stored last. For example, after AddressParse and then
     * deleteAddress, only the delete is unsubscribed.
     */
    public void cancelCall(){
        if(modelObservable != null){
            modelObservable.unSubscribe();
        }
    }
}
