/*
 * Loads pages of the fans list for a FansView. getFans checks the network, signs the request over
 * pagetime and a fresh timestamp, and subscribes through Manager. The response callback ends the
 * matching refresh or load-more indicator and hands a successful body to the view. The
 * subscription is kept so that cancelCall can drop it.
 */
package com.bellaren.www.app.message.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.message.bean.FansListVO;
import com.bellaren.www.app.message.view.FansView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 粉丝
 */
public class FansPresenter extends BasePresenter<FansView, BaseActivity> {
    private Context context;

    private Manager mManager = Manager.getInstance();
    public FansPresenter(FansView view, BaseActivity context) {
        super(view, context);
        this.context = context;
    }

    /**
     * Holds only the most recent request's subscription, because each getFans call overwrites it.
     */
    private ModelObservable modelObservable;

    /**
     * 获取粉丝列表
     * @param refreshLayout
     * @param isRefresh
     * @param pagetime
     */
    public void getFans(RefreshLayout refreshLayout,boolean isRefresh,String pagetime) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // Without a network the indicator that matches the call is still finished, so the list
            // does not stay in its loading state.
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        String timestamp =TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pagetime",pagetime);
        map.put("ifts",timestamp);
        // The signature covers pagetime and then the timestamp, in that order, the same values put
        // in the map.
        map.put("ifsign",HttpUtils.getIfsign(new String[]{pagetime,timestamp}));
        modelObservable = mManager.getFansList(map).subscribe(new ApiObserver<ApiResponsible<FansListVO>>(){

            @Override
            protected void onResponse(ApiResponsible<FansListVO> responsible, Throwable e) {
                // Runs first on every callback, including a null response, so the indicator ends
                // whatever the outcome.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (responsible!=null){
                    if (responsible.isSuccess()){
                        // When no view is attached, the page is dropped.
                        if (getView()!=null){
                            getView().getFans(responsible.getResponse());
                        }
                    }else {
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
