/*
 * Connects a product preview view to the shared Manager. It loads release data and attached
 * descriptions for display, publishes a draft with a signed request, and shows a tip dialog whose
 * closing is reported to the view. Each network method checks connectivity and returns after a
 * toast if it is offline. The loading dialog is shown before each request and hidden first thing
 * in the response. Every request replaces modelObservable, so cancelCall stops only the most
 * recent one.
 */
package com.bellaren.www.app.commodityRelease.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.commodityRelease.bean.AttachDescVO;
import com.bellaren.www.app.commodityRelease.bean.CommodityReleaseVO;
import com.bellaren.www.app.commodityRelease.view.GoodsPreviewView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.widget.DialogUtils;

import java.util.HashMap;
import java.util.Map;

public class GoodsPreviewPresenter extends BasePresenter<GoodsPreviewView, BaseActivity> {

    private Context context;

    /**
     * Created on the first showTipsDialog call and reused afterwards.
     */
    private DialogUtils dialogUtils;

    private Manager mManager = Manager.getInstance();
    /**
     * Holds the latest request's subscription; each call overwrites it.
     */
    private ModelObservable modelObservable;


    public GoodsPreviewPresenter(GoodsPreviewView view, BaseActivity activity) {
        super(view, activity);
        this.context = activity;
    }

    /**
     * get initialization related information
     */
    public void getPublishInformation(String token, String did) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));
        // Results go to the view only on success; on failure the server message is toasted, and a
        // null response only closes the dialog.
        modelObservable = mManager.getPublishInformation(did, token).subscribe(new ApiObserver<ApiResponsible<CommodityReleaseVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CommodityReleaseVO> commodityReleaseVOApiResponsible, Throwable e) {
                hideLoadingDialog();
                if (commodityReleaseVOApiResponsible != null) {
                    if (commodityReleaseVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getPublishInformation(commodityReleaseVOApiResponsible.getResponse());
                        }
                    } else {
                        WinToast.toast(commodityReleaseVOApiResponsible.getErrorMessage());
                    }

                }
            }
        });
    }

    /**
     * Get goods details
     */
    public void getAttachDesct(String token) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.data_loading));
        // Same flow as getPublishInformation, except the AttachDescVO payload is handed to
        // getAttachDesc.
        modelObservable = mManager.getAttachDesc(token).subscribe(new ApiObserver<ApiResponsible<AttachDescVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AttachDescVO> attachDescVOApiResponsible, Throwable e) {
                hideLoadingDialog();
                if (attachDescVOApiResponsible != null) {
                    if (attachDescVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getAttachDesc(attachDescVOApiResponsible.getResponse());
                        }
                    } else {
                        WinToast.toast(attachDescVOApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }


    /**
     * Publish a product
     */
    public void setRelease(String token) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Shown before the parameters are built and hidden in onResponse, whatever the outcome.
        showLoadingDialog(context.getResources().getString(R.string.publish_loading));
        // The timestamp is read once, so the ifts value sent and the value that is signed are
        // always the same string.
        String timestamp = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        // The token argument is sent under the draftid key.
        params.put("draftid", token);
        params.put("ifts", timestamp);
        // The signature covers the draft id and then the timestamp, the same two values placed in
        // params just above.
        params.put("ifsign", HttpUtils.getIfsign(new String[]{token, timestamp}));


        modelObservable = mManager.setRelease(params).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                hideLoadingDialog();
                if (apiResponse != null) {
                    if (apiResponse.isSuccess()) {
                        if (getView() != null) {
                            // On success the view's releaseSuccess is called; failure only toasts
                            // the server message.
                            getView().releaseSuccess();
                        }
                    } else {
                        WinToast.toast(apiResponse.getErrorMessage());
                    }
                }
            }
        });
    }


    public void showTipsDialog(String title, String cancel) {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        // Unlike the release presenter's tip dialog, closing this one calls the view's setSuccess.
        dialogUtils.showTipsDialog(context, title, cancel, () -> {
            if (getView() != null) {
                getView().setSuccess();
            }
        });
    }

    /**
     * Unsubscribes only the last stored request; it does nothing if no request has started.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }

}
