/*
 * Backs the order-details screen. It loads an order's details, cancels the order, asks for payment
 * data for a chosen pay platform, and queries the order status. Each action checks the network
 * first, and the signed ones send a timestamp plus ifsign in a map. Results go to the view only
 * while getView() is non-null. No subscription handles are kept, so none of these calls can be
 * cancelled from here.
 */
package com.bellaren.www.app.order.presenter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.home.bean.EventMessage;
import com.bellaren.www.app.home.bean.shopDetailBean;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.order.activity.ShopDetailsActivity;
import com.bellaren.www.app.order.bean.RemarkBean;
import com.bellaren.www.app.order.view.ShopDetailsView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShopDetailsPersenter extends BasePresenter<ShopDetailsView
        , BaseActivity> {
    private Manager mManager = Manager.getInstance();
    /**
     * Typed as the concrete activity and used only to read loading-dialog strings.
     */
    private ShopDetailsActivity context;

    public ShopDetailsPersenter(ShopDetailsView view, ShopDetailsActivity context) {
        super(view, context);
        this.context = context;
    }


    public void cancleOrder(String out_trade_no) {
        if(!Utils.isNetWorkAvailable()){
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String time = TimeUtil.getTimeStamp();
        map.put("ifts", time);
        map.put("out_trade_no",out_trade_no);
        String sign = HttpUtils.getIfsign(new String[]{time, out_trade_no});
        map.put("ifsign", sign);
        // Uses a new Manager rather than the shared mManager.
        new Manager().CancelOrder(map).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> responsible, Throwable t) {
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView()!=null){
                            getView().RefreshData();
                        }
                        // Posted only on success, after the view refresh; being sticky, event code
                        // 1001 also reaches subscribers that register later.
                        EventBus.getDefault().postSticky(new EventMessage<>(1001));
                    } else {
                        ToastUtils.show(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * No timestamp or signature is built here; both ids go straight to the Manager call.
     */
    public void getOrderDetails(String out_trade_no, String user_id) {
        if(!Utils.isNetWorkAvailable()){
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));
        mManager.getOrderDetails(out_trade_no, user_id).subscribe(new ApiObserver<ApiResponsible<shopDetailBean>>() {
            @Override
            protected void onResponse(ApiResponsible<shopDetailBean> responsible, Throwable t) {
                // Hidden first, so the dialog closes on success, error message or null response
                // alike.
                hideLoadingDialog();
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if(getView()!=null){
                            getView().updateUI(responsible.getResponse());
                        }
                    } else {
                        WinToast.toast(responsible.getErrorMessage());
                    }

                }
            }
        });
    }

    /**
     * payCode is final because the anonymous callback captures it and hands it back to the view
     * with the payment data.
     */
    public void createOrder(String outTradeNo, final String payCode) {
        if(!Utils.isNetWorkAvailable()){
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("ifts", ifts);
        map.put("out_trade_no", outTradeNo);
        map.put("pay_platform", payCode);
        // Signed over order number, pay platform and timestamp, in that order.
        String ifsign = HttpUtils.getIfsign(new String[]{outTradeNo,payCode, ifts});
        map.put("ifsign", ifsign);
        showLoadingDialog(context.getString(R.string.create_order_loading));
        mManager.continueToPay(map).subscribe(new ApiObserver<ApiResponsible<ContinueToPayVO>>() {
            @Override
            protected void onResponse(ApiResponsible<ContinueToPayVO> responsible, Throwable t) {
                hideLoadingDialog();
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            getView().continueToPay(responsible.getResponse(),payCode);
                        }
                    } else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }


    public void queryOrderStatus(String outTradeNo) {
        if(!Utils.isNetWorkAvailable()){
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("ifts", ifts);
        map.put("out_trade_no", outTradeNo);
        String ifsign = HttpUtils.getIfsign(new String[]{outTradeNo, ifts});
        map.put("ifsign", ifsign);
        showLoadingDialog(context.getString(R.string.query_loading));
        // The response body is not inspected: the view is told to handle the status after any
        // reply, including a null one.
        mManager.queryOrderStatus(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse response, Throwable t) {
                hideLoadingDialog();
               if(getView()!=null){
                   getView().queryOrderStatus();
               }
            }
        });
    }

}
