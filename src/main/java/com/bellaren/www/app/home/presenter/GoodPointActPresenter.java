/*
 * Sends a like for one item from an activity and reports back which list position it belonged to.
 * setLikes checks connectivity, shows a loading dialog, signs the item id with a fresh timestamp
 * and subscribes through Manager. The callback hides the dialog, then calls the view's getLikes
 * with the original position on success or toasts the server error. cancelCall stops the stored
 * subscription.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.view.GoodPointView;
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

public class GoodPointActPresenter extends BasePresenter<GoodPointView, BaseActivity> {

    private Context context;
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();

    public GoodPointActPresenter(GoodPointView view, BaseActivity baseActivity) {
        super(view, baseActivity);
        this.context = baseActivity;
    }

    /**
     * position is never sent to the server; it is kept by the callback and returned unchanged to
     * getLikes so the view can match the reply to its row.
     */
    public void setLikes(final int position, String id) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // Exits before the dialog appears, so no hide call is needed.
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.update_loadings));
        // One timestamp serves both as ifts and as signature input, so the two stay identical.
        String time = TimeUtil.getTimeStamp();
        Map<String,Object> param = new HashMap<>();
        param.put("id",id);
        param.put("ifts",time);
        // The signature is built from id followed by the timestamp, in that order.
        param.put("ifsign",HttpUtils.getIfsign(new String[]{id,time}));
        modelObservable = mManager.setLikes(param).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse data, Throwable e) {
                // Closed first so the dialog goes away on every response, even a null one; e is
                // not read.
                hideLoadingDialog();
                if (data != null) {
                    if (data.isSuccess()) {
                        if (getView() != null) {
                            getView().getLikes(position);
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
        // Only the last setLikes request is stored, so only that one is unsubscribed.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
