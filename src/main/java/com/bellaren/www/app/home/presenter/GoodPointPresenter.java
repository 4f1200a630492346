/*
 * Sends a like for one item from a fragment and reports back which list position it belonged to.
 * setLikes checks connectivity, signs the item id with a fresh timestamp and subscribes through
 * Manager without showing a loading dialog, so the request runs silently. On success the view's
 * getLikes gets the original position; on failure the server's message is toasted. cancelCall
 * stops the stored subscription.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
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

public class GoodPointPresenter extends BasePresenter<GoodPointView, BaseFragment> {

    private Context context;
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();

    public GoodPointPresenter(GoodPointView view, BaseFragment baseActivity) {
        super(view, baseActivity);
        // Taken once from the fragment when the presenter is built.
        this.context = baseActivity.getContext();
    }

    /**
     * position is not sent; the callback carries it back unchanged so the view can update the
     * matching item.
     */
    public void setLikes(final int position, String id) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The same timestamp is used for ifts and for the signature, so the two always agree.
        String time = TimeUtil.getTimeStamp();
        Map<String,Object> param = new HashMap<>();
        param.put("id",id);
        param.put("ifts",time);
        // Signature input is id then timestamp; reordering changes ifsign.
        param.put("ifsign",HttpUtils.getIfsign(new String[]{id,time}));
        modelObservable = mManager.setLikes(param).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse data, Throwable e) {
                // With no dialog to close, a null data ends the callback with no effect; e is not
                // read.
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
        // Unsubscribes only the most recent setLikes request, if any.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
