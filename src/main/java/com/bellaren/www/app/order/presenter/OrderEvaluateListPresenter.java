/*
 * Loads the evaluation list for one order number. It shows a loading dialog, builds a map with the
 * order number, a timestamp and an ifsign over both, and sends it through the shared Manager. The
 * returned handle is kept so cancelCall can unsubscribe it, and the dialog is hidden as the first
 * step of the callback.
 */
package com.bellaren.www.app.order.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.order.bean.OrderEvaluationListVO;
import com.bellaren.www.app.order.view.OrderEvaluateListView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.HashMap;
import java.util.Map;

public class OrderEvaluateListPresenter extends BasePresenter<OrderEvaluateListView, BaseActivity> {
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private Context context;

    public OrderEvaluateListPresenter(OrderEvaluateListView view, BaseActivity context) {
        super(view, context);
        // The activity itself serves as the Context for resource strings.
        this.context = context;
    }

    public void getOrderEvaluationList(String orderNo) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.data_loading));
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("out_trade_no", orderNo);
        map.put("ifts", ifts);
        // The signature takes the order number before the timestamp; the HashMap's own order has
        // no bearing on it.
        String ifsign = HttpUtils.getIfsign(new String[]{orderNo, ifts});
        map.put("ifsign", ifsign);
        // Only the latest handle is kept, so a second call before the first returns leaves the
        // first out of cancelCall's reach.
        modelObservable = mManager.getOrderEvaluationList(map)
                .subscribe(new ApiObserver<ApiResponsible<OrderEvaluationListVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<OrderEvaluationListVO> responsible, Throwable t) {
                        hideLoadingDialog();
                        // A null response still closes the dialog but shows nothing else.
                        if (responsible != null) {
                            if (responsible.isSuccess()) {
                                if (getView() != null) {
                                    getView().getOrderEvaluateList(responsible.getResponse());
                                }
                            } else {
                                WinToast.toast(responsible.getErrorMessage());
                            }
                        }
                    }
                });
    }

    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }

}
