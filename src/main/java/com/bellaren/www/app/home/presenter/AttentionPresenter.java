/*
 * Loads one page of a user list, either the follow list or the fan list, and hands it to
 * MyAttentionView. getAttentionList ends the refresh or load-more animation that started the
 * request, both on the offline path and in the response callback, and isRefresh chooses between
 * finishRefresh and finishLoadMore. cancelCall unsubscribes the last request started.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.AttentionListVO;
import com.bellaren.www.app.home.view.MyAttentionView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 我的 关注 及 粉丝 列表
 */
public class AttentionPresenter extends BasePresenter<MyAttentionView, BaseActivity> {
    private Manager mManager = Manager.getInstance();
    private Context context;
    private ModelObservable modelObservable;

    public AttentionPresenter(MyAttentionView attentionView, BaseActivity context) {
        super(attentionView, context);
        this.context = context;
    }

    //获取关注或粉丝用户列表
    public void getAttentionList(RefreshLayout refreshLayout, boolean isRefresh, int type,String page_time,int index) {

        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // When offline, this presenter also reports loadNetworkFailure so the view can show
            // its failure state.
            if (getView() != null) {
                getView().loadNetworkFailure();
            }
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        if(index == 0){
            modelObservable = mManager.getLikeAttentionList(type, page_time);
        }else {
            modelObservable = mManager.getLikeFansList(type,page_time);
        }

        // The subscription starts on the same object stored in modelObservable, so cancelCall
        // reaches this request.
        modelObservable.subscribe(new ApiObserver<ApiResponsible<AttentionListVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<AttentionListVO> response, Throwable throwable) {
                        // Runs before the null check so the spinner stops even when no response
                        // body arrives.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (getView() != null) {
                                    getView().getAttentionData(response.getResponse());
                                }
                            } else {
                                WinToast.toast(response.getErrorMessage());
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
