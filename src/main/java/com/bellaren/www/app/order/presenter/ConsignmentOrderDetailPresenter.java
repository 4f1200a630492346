/*
 * Presenter that loads the detail of one consignment order by its auction goods id and passes it
 * to ConsignmentOrderDetailView. A loading dialog is shown for the duration of the request. The
 * subscription is kept so cancelCall can stop it.
 */
package com.bellaren.www.app.order.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.order.bean.ConsignmentOrderDetailVO;
import com.bellaren.www.app.order.view.ConsignmentOrderDetailView;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class ConsignmentOrderDetailPresenter extends BasePresenter<ConsignmentOrderDetailView, BaseActivity> {
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    /**
     * The activity itself, used to load the loading-dialog text.
     */
    private Context context;

    public ConsignmentOrderDetailPresenter(ConsignmentOrderDetailView mView, BaseActivity context) {
        super(mView, context);
        this.context = context;
    }

    //获取返拍商品详情
    public void getConsignmentOrderDetail(String auction_goods_id) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The dialog is hidden again as the first step of onResponse, before the response is
        // checked, so it closes on every outcome.
        showLoadingDialog(context.getString(R.string.data_loading));
        modelObservable= mManager.getConsignmentOrderDetail(auction_goods_id).subscribe(new ApiObserver<ApiResponsible<ConsignmentOrderDetailVO>>() {
            @Override
            protected void onResponse(ApiResponsible<ConsignmentOrderDetailVO> response, Throwable e) {
                hideLoadingDialog();
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            // Only the detail part of the response body reaches the view, not the
                            // whole ConsignmentOrderDetailVO.
                            getView().getConsignmentOrderDetail(response.getResponse().getDetail());
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    public void cancelCall() {
        // Stops the last request started by getConsignmentOrderDetail. Nothing happens if none has
        // been started.
        if (modelObservable != null)
            modelObservable.unSubscribe();
    }
}
