/*
 * Loads pages of the video like list and the video comment list for one LikeCommendView. Both
 * methods follow the same steps: check the network, sign pagetime with a fresh timestamp and
 * subscribe through Manager. On reply they end the refresh or load-more indicator before passing a
 * successful body to getLikesCommend. They share one subscription field, so cancelCall stops
 * whichever request started last.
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
import com.bellaren.www.app.message.bean.LikesCommendVO;
import com.bellaren.www.app.message.view.LikeCommendView;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 视频点赞、评论
 */
public class LikeCommendPresenter extends BasePresenter<LikeCommendView, BaseActivity> {
    private Context context;

    private Manager mManager = Manager.getInstance();
    public LikeCommendPresenter(LikeCommendView view, BaseActivity context) {
        super(view, context);
        this.context = context;
    }

    /**
     * Shared by getLike and getCommentList, so starting one overwrites the other's subscription.
     */
    private ModelObservable modelObservable;

    /**
     * 获取点赞列表
     * @param refreshLayout
     * @param isRefresh
     * @param pagetime
     */
    public void getLike(RefreshLayout refreshLayout,boolean isRefresh,String pagetime) {
        // With no network a toast is shown and the indicator chosen by isRefresh is closed here,
        // since no callback will close it.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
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
        // ifsign is built from pagetime and the timestamp, in that order, the same two values sent
        // as pagetime and ifts.
        map.put("ifsign",HttpUtils.getIfsign(new String[]{pagetime,timestamp}));
        modelObservable = mManager.getLikesList(map).subscribe(new ApiObserver<ApiResponsible<LikesCommendVO>>(){

            @Override
            protected void onResponse(ApiResponsible<LikesCommendVO> responsible, Throwable e) {
                // isRefresh picks the indicator: true ends a pull-to-refresh, false ends a
                // load-more.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // A null response ends the indicator but shows no message and reaches no view.
                if (responsible!=null){
                    if (responsible.isSuccess()){
                        if (getView()!=null){
                            getView().getLikesCommend(responsible.getResponse());
                        }
                    }else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取评论列表
     * @param refreshLayout
     * @param isRefresh
     * @param pagetime
     */
    public void getCommentList(RefreshLayout refreshLayout,boolean isRefresh,String pagetime) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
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
        map.put("ifsign",HttpUtils.getIfsign(new String[]{pagetime,timestamp}));
        // Same request shape as getLike, sent through getCommentList with the same response type.
        modelObservable = mManager.getCommentList(map).subscribe(new ApiObserver<ApiResponsible<LikesCommendVO>>(){

            @Override
            protected void onResponse(ApiResponsible<LikesCommendVO> responsible, Throwable e) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (responsible!=null){
                    if (responsible.isSuccess()){
                        if (getView()!=null){
                            // Comment pages reach the same view callback as like pages, so the
                            // call alone does not tell the view which list replied.
                            getView().getLikesCommend(responsible.getResponse());
                        }
                    }else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }
    /**
     * Unsubscribes only the subscription stored last, and does nothing before any request.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
