/*
 * Drives the "my publish" screen: it pages the current user's listings into MyPublishView, changes
 * a listing's status and deletes drafts, all through the Manager singleton. Each request first
 * checks the network; when offline it shows a toast and returns early, otherwise it subscribes and
 * keeps the subscription in modelObservable. List loads end the RefreshLayout's refresh or
 * load-more state according to isRefresh, while the two write calls show a loading dialog and hide
 * it in the response callback. Every call reads the user id from UserSpfManager under
 * "release2_video_user_id", with "0" as the default. cancelCall unsubscribes whichever request was
 * started last.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.MyPublishVO;
import com.bellaren.www.app.home.view.MyPublishView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的发布界面Presenter
 */

public class MyPublishPresenter extends BasePresenter<MyPublishView, BaseFragment> {
    private Manager mManager;
    private Context context;
    /**
     * Holds only the subscription from the most recent call, since each new request overwrites it,
     * so cancelCall can stop just that one.
     */
    private ModelObservable modelObservable;

    public MyPublishPresenter(MyPublishView mView, BaseFragment fragment) {
        super(mView, fragment);
        mManager = Manager.getInstance();
        // Taken from the fragment at construction; setGoodsStatus and draftDel read the dialog
        // text from its string resources.
        context = fragment.getContext();
    }

    /**
     * 获取我的已上架
     */
    public void getMyPublish(final RefreshLayout refreshLayout, final boolean isRefresh, int page, String type) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            // The offline path must end the refresh or load-more animation itself, because the
            // callback below will never run.
            if (isRefresh) {
                refreshLayout.finishRefresh();
            }else{
                refreshLayout.finishLoadMore();
            }
            return;
        }
        modelObservable = mManager.getMyPublish(UserSpfManager.getInstance().getString("release2_video_user_id", "0"), page, type).subscribe(new ApiObserver<ApiResponsible<MyPublishVO>>() {
            @Override
            protected void onResponse(ApiResponsible<MyPublishVO> mApiResponsible, Throwable e) {
                // Ends the spinner before looking at the result, so it stops whether the call
                // succeeded, failed or returned null.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                if (mApiResponsible != null) {
                    if (mApiResponsible.isSuccess()) {
                        // The view may already be detached when the response arrives, so it is
                        // checked before data is delivered.
                        if (getView() != null) {
                            getView().getMyPublish(mApiResponsible.getResponse());
                        }
                    } else {
                        WinToast.toast(mApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 货架操作接口
     */
    public void setGoodsStatus(String id, String status) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Shown only after the network check, so the offline return never leaves a dialog open;
        // hideLoadingDialog in the callback closes it.
        showLoadingDialog(context.getResources().getString(R.string.revising));
        String ts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
        map.put("id", id);
        map.put("status", status);
        map.put("ifts", ts);
        // The signature is built from the same uid, id, status and timestamp that go into the map,
        // in that order. A value changed in one place but not the other makes the two disagree.
        map.put("ifsign", HttpUtils.getIfsign(new String[]{UserSpfManager.getInstance().getString("release2_video_user_id", "0"), id, status, ts}));
        modelObservable = mManager.setGoodsStatus(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse mApiResponsible, Throwable e) {
                hideLoadingDialog();
                if (mApiResponsible != null) {
                    if (mApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // A successful status change only notifies the view; reloading the
                            // list is left to it.
                            getView().setGoodsStatus();
                        }
                    } else {
                        WinToast.toast(mApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 删除草稿接口
     */
    public void draftDel(String id) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.delete_loading));
        String ts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("uid", UserSpfManager.getInstance().getString("release2_video_user_id", "0"));
        map.put("id", id);
        map.put("ifts", ts);
        // Same signing scheme as setGoodsStatus without the status: uid, id, then timestamp.
        map.put("ifsign", HttpUtils.getIfsign(new String[]{UserSpfManager.getInstance().getString("release2_video_user_id", "0"), id, ts}));
        modelObservable = mManager.draftDel(map).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse mApiResponsible, Throwable e) {
                hideLoadingDialog();
                if (mApiResponsible != null) {
                    if (mApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // Deleting a draft reports success through the same setGoodsStatus
                            // callback as a status change.
                            getView().setGoodsStatus();
                        }
                    } else {
                        WinToast.toast(mApiResponsible.getErrorMessage());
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
