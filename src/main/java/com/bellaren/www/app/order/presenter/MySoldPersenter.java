/*
 * Drives the sold-orders screen. It loads a paged sold-order list or a refund list, refreshes the
 * order counts alongside each load, and can cancel a single order. Both list calls build a
 * timestamp and an ifsign signature, run on the io scheduler and deliver on the main thread. Their
 * disposables go into listDisposables, so cancelCall can drop them together, while the count
 * call's handle sits in the subscribe field. Every list load ends with mView.loadComplete(),
 * including the early return when the network is down.
 */
package com.bellaren.www.app.order.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.ApiService;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.http.NetWorkRequestApi;
import com.bellaren.www.app.order.bean.OrderCountVO;
import com.bellaren.www.app.order.bean.OrderListVO;
import com.bellaren.www.app.order.bean.RefundVO;
import com.bellaren.www.app.order.bean.RemarkBean;
import com.bellaren.www.app.order.view.MySoldView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.utils.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class MySoldPersenter extends BasePresenter<MySoldView, BaseFragment> {
    private Context context;
    private Manager mManager = Manager.getInstance();
    private ModelObservable subscribe;
    /**
     * Holds the disposables of in-flight sold-order and refund list calls; clear() disposes them
     * but leaves the container usable for the next load.
     */
    private final CompositeDisposable listDisposables = new CompositeDisposable();

    public MySoldPersenter(MySoldView view, BaseFragment context) {
        super(view, context);
        this.context = context.getContext();
    }

    /**
     * page and pageSize are sent to the server as given; isload is not read here and is passed
     * back unchanged to loadResult with the response.
     */
    public void getMySoldOrderList(int page, String userId, int pageSize, boolean isload) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // Called even though no request was made, so the view is still told the load has
            // ended.
            mView.loadComplete();
            return;
        }
        // The count request runs on its own and replaces the subscribe handle, so cancelCall can
        // reach only the most recent count call.
        getOrderCount(userId);
        String ifts = TimeUtil.getTimeStamp();
        // The signature input order is timestamp, page, userId, pageSize, which differs from the
        // argument order of the request; changing either order changes the ifsign sent.
        String ifsign = HttpUtils.getIfsign(new String[]{ifts, page + "", userId, "" + pageSize});
        ApiService.getInstance().create(NetWorkRequestApi.class).getMySoldOrderList(userId, pageSize, page, ifts, ifsign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Registered at subscription time, so cancelCall can dispose the call
                        // before any response arrives.
                        listDisposables.add(disposable);
                        showLoadingDialog(context.getString(R.string.data_loading));
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                // doFinally runs after success, error or disposal, so the dialog closes and
                // loadComplete fires in every case.
                hideLoadingDialog();
                mView.loadComplete();
            }
        }).subscribe(new ApiObserver<ApiResponsible<OrderListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<OrderListVO> responsible, Throwable t) {
                // A null response shows nothing here; only the doFinally step runs.
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        mView.loadResult(responsible.getResponse(), isload);
                    } else {
                        ToastUtils.show(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    public void getOrderCount(String userId){
        // No network check or loading dialog here; callers have already checked the network.
        subscribe = mManager.getOrderCount(userId)
                .subscribe(new ApiObserver<ApiResponsible<OrderCountVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<OrderCountVO> responsible, Throwable throwable) {
                        // A failed count response is ignored with no toast, leaving the previous
                        // counts on screen.
                        if (responsible != null) {
                            if (responsible.isSuccess()) {
                                mView.refreshOrderCount(responsible.getResponse());
                            }
                        }
                    }
                });
    }

    public void getRefundlist(int time, String userId, boolean isload) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            mView.loadComplete();
            return;
        }
        getOrderCount(userId);
        String ifts = TimeUtil.getTimeStamp();
        // Signed over timestamp, time and userId; time is sent to the server as a string.
        String ifsign = HttpUtils.getIfsign(new String[]{ifts, time + "", userId});
        ApiService.getInstance().create(NetWorkRequestApi.class).getRefundList(userId, time + "", ifts, ifsign)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        listDisposables.add(disposable);
                        showLoadingDialog(context.getString(R.string.data_loading));
                    }
                }).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                hideLoadingDialog();
                mView.loadComplete();
            }
        }).subscribe(new ApiObserver<ApiResponsible<RefundVO>>() {
            @Override
            protected void onResponse(ApiResponsible<RefundVO> responsible, Throwable t) {
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        mView.setRefundData(responsible.getResponse(), isload);
                    } else {
                        ToastUtils.show(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Cancels any running sold-order or refund list request and the latest order count request.
     */
    public void cancelCall() {
        listDisposables.clear();
        if (null != subscribe) {
            subscribe.unSubscribe();
        }
    }

    /**
     * No loading dialog is shown, and the call is not tracked, so cancelCall does not stop it; it
     * uses a fresh Manager instead of the shared instance.
     */
    public void cancleOrder(String out_trade_no) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String time = TimeUtil.getTimeStamp();
        map.put("ifts", time);
        map.put("out_trade_no", out_trade_no);
        // Signed over the same timestamp and order number that go into the map, in that order.
        String sign = HttpUtils.getIfsign(new String[]{time, out_trade_no});
        map.put("ifsign", sign);
        new Manager().CancelOrder(map).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> responsible, Throwable t) {
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        // getView() can be null when the view has gone, so success is reported
                        // only while one is attached.
                        if (getView() != null) {
                            getView().cancelSuccess();
                        }
                    } else {
                        ToastUtils.show(responsible.getErrorMessage());
                    }
                }
            }
        });
    }
}
