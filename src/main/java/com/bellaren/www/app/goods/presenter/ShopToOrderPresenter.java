/*
 * Runs the checkout steps for a ShopToOrderView: confirming an order, creating it, starting or
 * resuming payment, and checking the payment afterwards. Each request method first checks network
 * availability. It then builds a parameter map with a timestamp ifts and an ifsign value that
 * HttpUtils computes from the same values, and subscribes to the matching Manager call. A
 * successful response goes to the view, and a failed one is shown as a toast of the server's error
 * message. All requests store their subscription in one modelObservable field, which cancelCall
 * uses to stop the most recent request.
 */
package com.bellaren.www.app.goods.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.goods.bean.OrderCreateVO;
import com.bellaren.www.app.goods.bean.OrderPayConfirmVO;
import com.bellaren.www.app.goods.bean.OrderPayStatusVO;
import com.bellaren.www.app.goods.view.ShopToOrderView;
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

public class ShopToOrderPresenter extends BasePresenter<ShopToOrderView,BaseActivity> {
    private Manager mManager;
    /**
     * Every request method overwrites this field, so it only ever holds the subscription of the
     * last request started.
     */
    private ModelObservable modelObservable;
    /**
     * Kept only to resolve the loading-dialog strings.
     */
    private Context context;
    public ShopToOrderPresenter(ShopToOrderView shopToOrderView, BaseActivity context) {
        super(shopToOrderView, context);
        mManager = Manager.getInstance();
        this.context = context;
    }


    /**
     * 下单前确认
     * @param listof
     * @param addressid
     * @param couponids
     * @param no_use_coupon
     * @param sourceType
     * @param tuan_activity_id
     * @param tuanid
     */
    public void orderPayConfirm(String listof, String addressid, String couponids,
                                String no_use_coupon, String sourceType, String tuan_activity_id, String tuanid) {
        // The method returns before the loading dialog is shown, so an offline call leaves no
        // dialog open.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so a missing address becomes "" in both
        // the map and the signature array.
        if (TextUtils.isEmpty(addressid)) {
            addressid = "";
        }
        showLoadingDialog(context.getString(R.string.data_loading));
        // The same timestamp goes into the map and is the last element of the signature array, so
        // both carry one value.
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> orderPayConfirmMap = new HashMap<>();
        orderPayConfirmMap.put("listof", listof);
        orderPayConfirmMap.put("addressid", addressid);
        orderPayConfirmMap.put("couponids", couponids);
        orderPayConfirmMap.put("no_use_coupon", no_use_coupon);
        orderPayConfirmMap.put("sourceType", sourceType);
        orderPayConfirmMap.put("tuan_activity_id", tuan_activity_id);
        orderPayConfirmMap.put("tuanid", tuanid);
        orderPayConfirmMap.put("ifts", ifts);
        // A HashMap keeps no insertion order, so only this array fixes the order of values the
        // signature is computed from: the seven parameters as declared, then ifts.
        orderPayConfirmMap.put("ifsign", HttpUtils.getIfsign(new String[]{listof, addressid, couponids,no_use_coupon,sourceType,tuan_activity_id,tuanid, ifts}));
        modelObservable = mManager.orderPayConfirm(orderPayConfirmMap).subscribe(new ApiObserver<ApiResponsible<OrderPayConfirmVO>>() {
            @Override
            protected void onResponse(ApiResponsible<OrderPayConfirmVO> orderPayConfirmVOApiResponsible, Throwable e) {
                // The dialog is hidden before any check, so it closes on success, on a server
                // error and on a null response alike.
                hideLoadingDialog();
                // A null response, with the Throwable ignored, only closes the dialog: there is no
                // toast and no view callback.
                if (orderPayConfirmVOApiResponsible != null) {
                    if (orderPayConfirmVOApiResponsible.isSuccess()) {
                        // If getView() returns null, the result is dropped, but the error toast on
                        // the other branch is shown regardless.
                        if (getView() != null) {
                            getView().getOrderPayConfirm(orderPayConfirmVOApiResponsible.getResponse());
                        }
                    }else {
                        WinToast.toast(orderPayConfirmVOApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }


    /**
     * 提交订单
     * @param listof 项目列表
     * @param pay_platform 支付平台
     * @param notes 备注信息
     * @param addressid 用户收货地址ID
     * @param spm 运费
     * @param couponids 优惠券ID串
     * @param sourceType  来源类型
     * @param tuan_activity_id 拼团活动ID
     * @param tuanid 拼团ID
     */
    public void createOrder(String listof, String pay_platform, String notes, String addressid, String spm, String couponids,
                            String sourceType, String tuan_activity_id, String tuanid) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.create_order_loading));
        String ifts = TimeUtil.getTimeStamp();
        // Unlike orderPayConfirm, addressid is passed as given here, so a null stays null in both
        // the map and the signature.
        Map<String, Object> orderPayConfirmMap = new HashMap<>();
        orderPayConfirmMap.put("listof", listof);
        orderPayConfirmMap.put("pay_platform", pay_platform);
        orderPayConfirmMap.put("notes", notes);
        orderPayConfirmMap.put("addressid", addressid);
        orderPayConfirmMap.put("spm", spm);
        orderPayConfirmMap.put("couponids", couponids);
        orderPayConfirmMap.put("sourceType", sourceType);
        orderPayConfirmMap.put("tuan_activity_id", tuan_activity_id);
        orderPayConfirmMap.put("tuanid", tuanid);
        orderPayConfirmMap.put("ifts", ifts);
        // Signature order follows the parameter list, pay_platform, notes and spm included, with
        // ifts last.
        orderPayConfirmMap.put("ifsign", HttpUtils.getIfsign(new String[]{listof, pay_platform, notes, addressid, spm, couponids,sourceType,tuan_activity_id,tuanid, ifts}));
        modelObservable = mManager.createOrder(orderPayConfirmMap).subscribe(new ApiObserver<ApiResponsible<OrderCreateVO>>() {
            @Override
            protected void onResponse(ApiResponsible<OrderCreateVO> orderCreateVOApiResponsible, Throwable e) {
                hideLoadingDialog();
                if (orderCreateVOApiResponsible != null) {
                    if (orderCreateVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            getView().createOrder(orderCreateVOApiResponsible.getResponse());
                        }
                    }else {
                        WinToast.toast(orderCreateVOApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 支付
     * @param out_trade_no
     * @param pay_platform
     */
    public void continueToPay(String out_trade_no, final String pay_platform) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Here the parameters are built before the dialog is shown, but the network check still
        // returns first.
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> continueToPayMap = new HashMap<>();
        continueToPayMap.put("ifts", ifts);
        continueToPayMap.put("out_trade_no", out_trade_no);
        continueToPayMap.put("pay_platform", pay_platform);
        // Signed as out_trade_no, pay_platform, then ifts.
        continueToPayMap.put("ifsign", HttpUtils.getIfsign(new String[]{out_trade_no, pay_platform, ifts}));
        showLoadingDialog(context.getString(R.string.create_order_loading));
        modelObservable = mManager.continueToPay(continueToPayMap).subscribe(new ApiObserver<ApiResponsible<ContinueToPayVO>>() {
            @Override
            protected void onResponse(ApiResponsible<ContinueToPayVO> continueToPayVOApiResponsible, Throwable e) {
                hideLoadingDialog();
                if (continueToPayVOApiResponsible != null) {
                    if (continueToPayVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // The pay_platform parameter is final so the observer can capture it
                            // and hand it back to the view together with the response.
                            getView().continueToPay(continueToPayVOApiResponsible.getResponse(), pay_platform);
                        }
                    }else {
                        WinToast.toast(continueToPayVOApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 二次确认查询
     * @param out_trade_no
     */
    public void queryOrderStatus(String out_trade_no) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> orderQueryStatusMap = new HashMap<>();
        orderQueryStatusMap.put("ifts", ifts);
        orderQueryStatusMap.put("out_trade_no", out_trade_no);
        orderQueryStatusMap.put("ifsign", HttpUtils.getIfsign(new String[]{out_trade_no, ifts}));
        showLoadingDialog(context.getString(R.string.query_loading));
        // This request uses a plain ApiResponse with no typed payload.
        modelObservable = mManager.queryOrderStatus(orderQueryStatusMap).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse apiResponse, Throwable e) {
                // On every callback the view is told the query finished, with no check of null,
                // success or the Throwable and no toast.
                hideLoadingDialog();
                if (getView() != null) {
                    getView().queryOrderStatus();
                }
            }
        });
    }

    /**
     * 查询订单支付状态
     * @param outTradeNo
     */
    public void orderPayStatus(String outTradeNo) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        // Same parameters and signature order as queryOrderStatus (out_trade_no, then ifts), sent
        // to a different Manager call that returns a typed status.
        Map<String, Object> orderQueryStatusMap = new HashMap<>();
        orderQueryStatusMap.put("ifts", ifts);
        orderQueryStatusMap.put("out_trade_no", outTradeNo);
        orderQueryStatusMap.put("ifsign", HttpUtils.getIfsign(new String[]{outTradeNo, ifts}));
        showLoadingDialog(context.getString(R.string.query_loading));
        modelObservable = mManager.orderPayStatus(orderQueryStatusMap).subscribe(new ApiObserver<ApiResponsible<OrderPayStatusVO>>() {
            @Override
            protected void onResponse(ApiResponsible<OrderPayStatusVO> orderPayStatusVOApiResponsible, Throwable e) {
                hideLoadingDialog();
                if (orderPayStatusVOApiResponsible != null) {
                    if (orderPayStatusVOApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // Only the is_payed flag from the response reaches the view.
                            getView().orderPayStatus(orderPayStatusVOApiResponsible.getResponse().getIs_payed());
                        }
                    }else {
                        WinToast.toast(orderPayStatusVOApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * The null check allows a call before any request has started. Requests started before the
     * last one are not unsubscribed.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
