/*
 * Sends a follow request for a user from a fragment and tells the view when the server accepts it.
 * setFollow checks connectivity, shows a loading dialog, signs the user id together with a fresh
 * timestamp, and subscribes through Manager. The callback hides the dialog and either calls
 * getFollow on the view or toasts the server's error. The stored subscription lets cancelCall stop
 * the request.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.view.FollowView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.HashMap;
import java.util.Map;

public class FollowPresenter extends BasePresenter<FollowView, Fragment> {

    private Context context;
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();
    public FollowPresenter(FollowView view, Fragment baseActivity) {
        super(view, baseActivity);
        // Captured at construction from the fragment, which must be attached then for getContext
        // to return a Context.
        this.context = baseActivity.getContext();
    }

    public void setFollow(String follow_uid) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // Returns before the dialog is shown, so there is nothing to hide on this path.
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.update_loadings));
        // The same timestamp goes into ifts and into the signature, keeping the two matched.
        String time = TimeUtil.getTimeStamp();
        Map<String,Object> param = new HashMap<>();
        param.put("follow_uid",follow_uid);
        param.put("ifts",time);
        // Signature input order is follow_uid then the timestamp; any change here changes the
        // value sent as ifsign.
        param.put("ifsign",HttpUtils.getIfsign(new String[]{follow_uid,time}));
        modelObservable = mManager.setFollow(param).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse data, Throwable e) {
                // Runs before the null check, so the dialog closes even when data is null; e is
                // not read.
                hideLoadingDialog();
                if (data != null) {
                    if (data.isSuccess()) {
                        if (getView() != null) {
                            getView().getFollow();
                        }
                    } else {
                        WinToast.toast(data.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 取消网络请求
     */
    public void cancelCall() {
        // Unsubscribes the most recent setFollow request, if one was started.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
