/*
 * Presenter for the order list screens: it loads paged order and refund lists with their status
 * counters, and sends order actions such as continuing payment, querying payment status,
 * cancelling, confirming receipt and applying for a refund. Each public method first checks the
 * network and returns with a toast when it is down. Otherwise it subscribes to a Manager call and
 * hands the result to BuyOrSoldView in the callback. Write actions build a parameter map with a
 * timestamp and an HttpUtils.getIfsign signature computed from the values sent. Every call except
 * getOrderCount stores its subscription in one shared field, which cancelCall uses.
 */
package com.bellaren.www.app.order.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.home.bean.EventMessage;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.order.bean.OrderCountVO;
import com.bellaren.www.app.order.bean.OrderListVO;
import com.bellaren.www.app.order.bean.RefundApplyDataBean;
import com.bellaren.www.app.order.bean.RefundVO;
import com.bellaren.www.app.order.bean.RemarkBean;
import com.bellaren.www.app.order.view.BuyOrSoldView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.utils.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BuyOrSoldPersenter extends BasePresenter<BuyOrSoldView, BaseFragment> {
    private Context context;
    /**
     * Shared instance from Manager.getInstance(), used for every request in this presenter.
     */
    private Manager mManager = Manager.getInstance();
    /**
     * Holds the subscription of the last request started here. Each new call overwrites it, so
     * cancelCall only reaches the most recent one.
     */
    private ModelObservable modelObservable;

    public BuyOrSoldPersenter(BuyOrSoldView view, BaseFragment baseFragment) {
        super(view, baseFragment);
        // Fragment context read at construction, used only to load the loading-dialog strings.
        context = baseFragment.getContext();
    }
    //订单列表
    public void getorderlist(final RefreshLayout refreshLayout, final boolean isRefresh, final int type, final String token, int page, final String search, final boolean isload) {
        // When offline, show the network toast and stop the refresh indicator so it does not keep
        // spinning, without sending the request.
        if(!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // isRefresh true means a pull-to-refresh is running and false means a load-more. The
            // same choice is made again when the response arrives.
            if (isRefresh){
                refreshLayout.finishRefresh();
            }else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // The status counters are reloaded with every order list, as with the refund list.
        getOrderCount(token);
        // page, search and type go straight into the request. isload is not sent and is only
        // forwarded to the view along with the result.
        modelObservable = mManager.getOrderList(token,page,search,type).subscribe(new ApiObserver<ApiResponsible<OrderListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<OrderListVO> response, Throwable e) {
                // The indicator is closed before the response is inspected, so it stops even when
                // the response is null or failed.
                if (isRefresh){
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore();
                }
                // A null response shows no message. Only a non-null failure shows the server's
                // error text.
                if(response != null){
                    if(response.isSuccess()){
                        // The view callback is skipped when getView() returns null.
                        if(getView()!=null){
                            getView().loadResult(response.getResponse(),isload);
                        }
                    }else {
                        ToastUtils.show(response.getErrorMessage());
                    }
                }
            }
        });
    }
    //订单状态个数
    public void getOrderCount(String token){
        // This request is not stored in modelObservable, so cancelCall does not stop it.
        mManager.getOrderCount(token).subscribe(new ApiObserver<ApiResponsible<OrderCountVO>>() {
            @Override
            protected void onResponse(ApiResponsible<OrderCountVO> response, Throwable e) {
                // Failures and null responses are ignored here, and the view's counters are not
                // updated.
                if(response != null &&response.isSuccess()) {
                    if(getView()!=null){
                        getView().refreshOrderCount(response.getResponse());
                    }
                }
            }
        });
    }
    //获取退款列表
    public void getRefundlist(final RefreshLayout refreshLayout, final boolean isRefresh, final int status, final String token, final boolean isload) {

        if(!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            if (isRefresh){
                refreshLayout.finishRefresh();
            }else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        getOrderCount(token);
        // status is sent as text, so 2 becomes "2". Unlike getorderlist, no page or search
        // parameter is sent.
        modelObservable = mManager.getRefundList(token, status+"").subscribe(new ApiObserver<ApiResponsible<RefundVO>>() {
            @Override
            protected void onResponse(ApiResponsible<RefundVO> response, Throwable e) {
                if (isRefresh){
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore();
                }
                if(response != null){
                    if(response.isSuccess()) {
                        if(getView()!=null){
                            getView().setRefundData(response.getResponse(),isload);
                        }
                    }else {
                        ToastUtils.show(response.getErrorMessage());
                    }
                }
            }
        });

    }

    public void createOrder(String out_trade_no, final String pay_platform) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // ifts is both sent and fed into the signature, so the two carry the same timestamp.
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("ifts", ifts);
        map.put("out_trade_no", out_trade_no);
        map.put("pay_platform", pay_platform);
        // Signs the trade number, the payment platform and the timestamp, in that order.
        // cancleOrder and receiptOrder sign with the timestamp first.
        map.put("ifsign", HttpUtils.getIfsign(out_trade_no, pay_platform, ifts));
        // The dialog opened here is closed in onResponse, which is the only place that hides it.
        showLoadingDialog(context.getString(R.string.create_order_loading));
        modelObservable = mManager.continueToPay(map)
                .subscribe(new ApiObserver<ApiResponsible<ContinueToPayVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<ContinueToPayVO> response, Throwable e) {
                        hideLoadingDialog();
                        if (response != null) {
                            if (response.isSuccess()) {
                                if(getView()!=null){
                                    // pay_platform is handed back with the result so the view
                                    // knows which platform the response belongs to.
                                    getView().continueToPay(response.getResponse(),pay_platform);
                                }
                            } else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }
    public void queryOrderStatus(String out_trade_no){

        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("ifts", ifts);
        map.put("out_trade_no", out_trade_no);
        // Signs the trade number before the timestamp, the same order createOrder uses.
        map.put("ifsign", HttpUtils.getIfsign(out_trade_no, ifts));
        showLoadingDialog(context.getString(R.string.query_loading));
        modelObservable = mManager.queryOrderStatus(map)
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    protected void onResponse(ApiResponse response, Throwable e) {
                        hideLoadingDialog();
                        // The view is told to continue whether the query succeeded, failed or
                        // returned null. No error text is shown here.
                        if(getView()!=null){
                            getView().queryOrderStatus();
                        }
                    }
                });
    }

    public void cancelCall() {
        // Stops only the request last stored in modelObservable. Nothing happens if no request has
        // been stored yet.
        if (modelObservable != null)
            modelObservable.unSubscribe();
    }

    //取消订单
    public void cancleOrder(final String out_trade_no) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String ifts= TimeUtil.getTimeStamp();
        map.put("ifts", ifts);
        map.put("out_trade_no", out_trade_no);
        // Signs the timestamp first, then the trade number. receiptOrder uses the same order.
        map.put("ifsign", HttpUtils.getIfsign(ifts, out_trade_no));
        modelObservable = mManager.CancelOrder(map).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> response, Throwable e) {
                if(response != null){
                    if(response.isSuccess()){
                        if(getView()!=null){
                            getView().cancelSuccess();
                        }
                    }else {
                        ToastUtils.show(response.getErrorMessage());
                    }
                }
            }
        });
    }

    //确认收货
    public void receiptOrder(String out_trade_no) {

        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String ifts = TimeUtil.getTimeStamp();
        map.put("ifts", ifts);
        map.put("out_trade_no", out_trade_no);
        map.put("ifsign", HttpUtils.getIfsign(ifts, out_trade_no));
        modelObservable = mManager.receiptOrder(map).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> response, Throwable e) {
                if(response != null){
                    if(response.isSuccess()){
                        // On success no view method is called. Instead a sticky EventBus event
                        // with code 1003 is posted, so a subscriber that registers later still
                        // receives it.
                        EventBus.getDefault().postSticky(new EventMessage<>(1003));
                    }else {
                        ToastUtils.show(response.getErrorMessage());
                    }
                }
            }
        });
    }

    //获取申请退款数据
    public void getRefundDetails(String out_trade_no, String role){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // No timestamp or signature is added here. role and the trade number go straight to
        // Manager.getapplydata.
        modelObservable = mManager.getapplydata(role, out_trade_no).subscribe(new ApiObserver<ApiResponsible<RefundApplyDataBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RefundApplyDataBean> response, Throwable e) {
                if(response != null){
                    if(response.isSuccess()){
                        if(getView()!=null){
                            getView().setRefundApplyData(response.getResponse());
                        }
                    }else {
                        // The server message is shown with a fixed suffix appended to it.
                        ToastUtils.show(response.getErrorMessage() + ",未获取到退款原因集合");
                    }
                }
            }
        });
    }

    //订单申请退款
    public void refundApply(RefundApplyDataBean dataBean,String reasonDesc,String role){
        if(!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String ifts= TimeUtil.getTimeStamp();
        map.put("ifts",ifts);
        map.put("out_trade_no",dataBean.getOut_trade_no());
        map.put("role",role);
        // money is the remaining fee taken from dataBean, so the application asks for the whole
        // remaining amount.
        map.put("money",dataBean.getRemaining_fee());
        map.put("reason",reasonDesc);
        // The signature reads the values back from the map in the order timestamp, trade number,
        // role, money, reason. A null value in any of them makes toString throw
        // NullPointerException before the request is sent.
        map.put("ifsign", HttpUtils.getIfsign(ifts, map.get("out_trade_no").toString(), map.get("role").toString(), map.get("money").toString(), map.get("reason").toString()));
        showLoadingDialog("正在提交退款申请");
        modelObservable = mManager.refundApply(map).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> response, Throwable e) {
                hideLoadingDialog();
                if(response != null){
                    if(response.isSuccess()){
                        // On success, show the confirmation toast and then ask the view to reload
                        // its data through mView.
                        ToastUtils.show("申请已提交，商家同意后订单金额将退还至您的账户!");
                        ((BuyOrSoldView)mView).RefreshData();
                    }else {
                        ToastUtils.show(response.getErrorMessage());
                    }
                }
            }
        });
    }
}
