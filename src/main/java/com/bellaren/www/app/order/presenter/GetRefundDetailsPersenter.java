/*
 * Presenter for the refund form. It loads the refund application data for an order and role, then
 * submits the refund with the chosen reason, and reports each result to RefundView. Loading calls
 * NetWorkRequestApi from ApiService with its RxJava threading set up here, while submitting goes
 * through a Manager. Both requests send a timestamp and an HttpUtils.getIfsign signature over the
 * values sent. Neither subscription is stored.
 */
package com.bellaren.www.app.order.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.ApiService;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.NetWorkRequestApi;
import com.bellaren.www.app.order.bean.RefundApplyDataBean;
import com.bellaren.www.app.order.bean.RemarkBean;
import com.bellaren.www.app.order.view.RefundView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.bellaren.www.app.utils.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class GetRefundDetailsPersenter extends BasePresenter<RefundView, BaseActivity> {
    private Context context;

    public GetRefundDetailsPersenter(RefundView mView, BaseActivity mActivity) {
        super(mView, mActivity);
        // Base context of the activity, used to read the loading-dialog text.
        context = mActivity.getBaseContext();
    }

    public void getRefundDeetails(final String role, String out_trade_no){
        if(!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String ifts = TimeUtil.getTimeStamp();
        // Signs the timestamp, trade number and role, in that order. The "" + prefix turns a null
        // trade number into the text "null" instead of throwing.
        String ifsign = HttpUtils.getIfsign(ifts, "" + out_trade_no,role);
        // The request runs on the io scheduler and its result is delivered on the Android main
        // thread, where the view is updated.
        ApiService.getInstance().create(NetWorkRequestApi.class).getapplydata(role,out_trade_no,ifts,ifsign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when the subscription starts, so the dialog appears as the request
                        // begins.
                        showLoadingDialog(context.getString(R.string.data_loading));
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doFinally runs after success, error or disposal, so the dialog is hidden
                        // on every outcome.
                        hideLoadingDialog();
                    }
                })
                .subscribe(new ApiObserver<ApiResponsible<RefundApplyDataBean>>() {

                    @Override
                    protected void onResponse(ApiResponsible<RefundApplyDataBean> response, Throwable e) {
                        // A null response shows nothing. Only a non-null failure toasts the server
                        // text.
                        if (response != null) {
                            if (response.isSuccess()) {
                                ((RefundView)mView).loadComplete(response.getResponse());
                            } else {
                                ToastUtils.show(response.getErrorMessage());
                            }
                        }
                    }
                });
    }

    public void refundApply(String role, String out_trade_no, Double remaining_fee, final String reason,final String reason_desc){
        if(!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        String ifts= TimeUtil.getTimeStamp();
        map.put("ifts",ifts);
        map.put("out_trade_no",out_trade_no);
        map.put("role",role);
        // The fee is sent as text, so 12.5 becomes "12.5", and a null fee becomes "null" rather
        // than throwing.
        map.put("money",remaining_fee+"");
        map.put("reason",reason);
        map.put("reason_desc",reason_desc);
        // The same text form of the fee is signed, together with the timestamp, trade number,
        // role, reason and reason_desc in that order, so the signed values match those in the map.
        map.put("ifsign", HttpUtils.getIfsign(ifts,out_trade_no,role,remaining_fee+"",reason,reason_desc));
        showLoadingDialog("正在提交退款申请");
        // Uses a newly constructed Manager rather than Manager.getInstance().
        new Manager().refundApply(map).subscribe(new ApiObserver<ApiResponsible<RemarkBean>>() {
            @Override
            protected void onResponse(ApiResponsible<RemarkBean> response, Throwable e) {
                // The dialog shown before subscribing is closed here on any response, before the
                // result is checked.
                hideLoadingDialog();
                if(response != null){
                    if(response.isSuccess()){
                        ToastUtils.show("提交成功!");
                        ((RefundView)mView).applyComlete();
                    }else {
                        ToastUtils.show(response.getErrorMessage());
                    }
                }
            }
        });
    }
}
