/*
 * Drives the goods promotion screen through three calls: setPageCps loads the promotion details
 * for a goods id, cpsSave submits a new rate for a promotion id, and cpsClose closes one. Each
 * call checks the network, shows a loading dialog and hides it in the callback. On success it
 * invokes the matching view method if the view is still attached; otherwise it toasts the server
 * message. The two write calls build a timestamp and signature and send them alongside their
 * parameters. All three store their subscription in modelObservable, which cancelCall
 * unsubscribes.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.SetPageCpsVO;
import com.bellaren.www.app.home.view.CommodityPromotionView;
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

/**
 * 商品推广
 **/
public class CommodityPromotionPresenter extends BasePresenter<CommodityPromotionView, BaseActivity> {
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private Context context;

    public CommodityPromotionPresenter(CommodityPromotionView commodityPromotionView, BaseActivity context) {
        super(commodityPromotionView, context);
        this.context = context;
    }

    //请求分享详情
    public void setPageCps(String goods_id) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Uses the data_loading text, while both write calls use save_loading.
        showLoadingDialog(context.getString(R.string.data_loading));
        modelObservable = mManager.setPageCps(goods_id)
                .subscribe(new ApiObserver<ApiResponsible<SetPageCpsVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<SetPageCpsVO> response, Throwable throwable) {
                        hideLoadingDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (getView() != null) {
                                    getView().getPageCps(response.getResponse());
                                }
                            } else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }

    //修改分享
    public void cpsSave(String id, String rate) {
        if (!com.bellaren.www.app.utils.Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.save_loading));
        Map<String, Object> map = new HashMap<>();
        // The timestamp is taken once and used both in the signature and in the map, so the signed
        // value and the sent value match.
        String ifts = TimeUtil.getTimeStamp();
        // Here the timestamp comes first in the signed array, followed by id and rate; the map
        // sends the same three values under ifts, id and rate.
        String ifsign = HttpUtils.getIfsign(new String[]{ifts, id, rate});
        map.put("id", id);
        map.put("rate", rate);
        map.put("ifts", ifts);
        map.put("ifsign", ifsign);
        modelObservable = mManager.cpsSave(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse response, Throwable throwable) {
                // Hidden before the null check so the dialog closes on every response, including
                // null.
                hideLoadingDialog();
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            getView().cpsSave();
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    //关闭分享
    public void cpsClose(String id) {
        if (!com.bellaren.www.app.utils.Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.save_loading));
        Map<String, Object> map = new HashMap<>();
        String ifts = TimeUtil.getTimeStamp();
        // Signed over the timestamp and id only, since closing sends no rate.
        String ifsign = HttpUtils.getIfsign(new String[]{ifts, id});
        map.put("id", id);
        map.put("ifts", ifts);
        map.put("ifsign", ifsign);
        modelObservable = mManager.cpsClose(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse response, Throwable throwable) {
                hideLoadingDialog();
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            getView().cpsClose();
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Cancels only the call started last; for example, a save started after a load replaces the
     * stored subscription.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
