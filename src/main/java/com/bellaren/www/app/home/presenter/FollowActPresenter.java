/*
 * Sends a follow request for a user from an activity and tells the view when the server accepts
 * it. setFollow checks connectivity, shows a loading dialog, builds a signed parameter map and
 * subscribes through Manager. The callback hides the dialog and then either calls the view's
 * getFollow or toasts the server error. The subscription is stored so cancelCall can stop it.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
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

public class FollowActPresenter extends BasePresenter<FollowView, BaseActivity> {

    private Context context;
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();

    public FollowActPresenter(FollowView view, BaseActivity baseActivity) {
        super(view, baseActivity);
        // The activity itself serves as the Context, used here to load the loading dialog's text.
        this.context = baseActivity;
    }

    public void setFollow(String follow_uid) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // Returns before the dialog is shown, so the offline path has no dialog to hide.
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.update_loadings));
        // One timestamp is sent as ifts and also fed into the signature, so the two always carry
        // the same value.
        String time = TimeUtil.getTimeStamp();
        Map<String,Object> param = new HashMap<>();
        param.put("follow_uid",follow_uid);
        param.put("ifts",time);
        // The signature input is follow_uid followed by the timestamp; changing the fields or
        // their order changes ifsign.
        param.put("ifsign",HttpUtils.getIfsign(new String[]{follow_uid,time}));
        modelObservable = mManager.setFollow(param).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse data, Throwable e) {
                // Hidden first, so the dialog closes on every response, including a null one; e is
                // not read.
                hideLoadingDialog();
                if (data != null) {
                    if (data.isSuccess()) {
                        if (getView() != null) {
                            // getFollow takes no argument, so the view must already know which
                            // user the request was for.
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
        // Stops only the last request stored by setFollow; nothing happens if none has started.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
