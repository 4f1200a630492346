/*
 * Loads one page of a goods item's evaluations for a refreshable list and passes it to
 * AllEvaluateView. getGoodsEvaluactionList signs its parameters, subscribes through Manager and,
 * whatever the outcome, stops the RefreshLayout indicator that isRefresh selects. cancelCall
 * unsubscribes the single request held in modelObservable, which each new load overwrites.
 */
package com.bellaren.www.app.goods.presenter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.goods.view.AllEvaluateView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class AllEvaluatePresenter extends BasePresenter<AllEvaluateView, BaseActivity> {
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    public AllEvaluatePresenter(AllEvaluateView view, BaseActivity context) {
        super(view, context);
    }
    /**
     * isRefresh picks which indicator to stop: true ends a pull-to-refresh, false ends a
     * load-more. pagetime and tag are sent exactly as given and are also part of the signature.
     */
    public void getGoodsEvaluactionList(final RefreshLayout refreshLayout, final boolean isRefresh, String goodsId, String pagetime, String tag){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // Stopping the indicator even when offline keeps the list from staying in its loading
            // state.
            if (isRefresh){
                refreshLayout.finishRefresh();
            }else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        String time = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("pagetime", pagetime);
        params.put("tag", tag);
        params.put("ifts", time);
        // The signature covers goodsId, pagetime, tag and the timestamp in that order, matching
        // the map's values; a field added to the map should be added to this array as well.
        String ifsign = HttpUtils.getIfsign(new String[]{goodsId, pagetime, tag, time});
        params.put("ifsign", ifsign);
        modelObservable = mManager.getGoodsEvaluactionList(params).subscribe(new ApiObserver<ApiResponsible<GoodsEvaluactionListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<GoodsEvaluactionListVO> responsible, Throwable e) {
                // The indicator is stopped before the null and success checks, so it also ends on
                // failure; after that, a null response does nothing more.
                if (isRefresh){
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore();
                }
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getAllEvaluate(responsible.getResponse());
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
