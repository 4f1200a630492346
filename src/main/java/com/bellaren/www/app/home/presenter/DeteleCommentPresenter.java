/*
 * Sends a delete request for one comment from a bottom sheet and tells the DeteleCommentView when
 * the server reports success. delComment builds a parameter map holding the id, a timestamp, and a
 * signature that HttpUtils.getIfsign computes over the id and that same timestamp. It then
 * subscribes through Manager.delComment. No loading dialog is shown, and failures are reported
 * only as a toast.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;
import android.support.design.widget.BottomSheetDialogFragment;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.view.DeteleCommentView;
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

public class DeteleCommentPresenter extends BasePresenter<DeteleCommentView, BottomSheetDialogFragment> {
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public DeteleCommentPresenter(DeteleCommentView deteleCommentView, BottomSheetDialogFragment bottomSheetDialogFragment) {
        super(deteleCommentView, bottomSheetDialogFragment);
        mManager = Manager.getInstance();
        context = bottomSheetDialogFragment.getContext();
    }

    public void delComment(String id) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The timestamp is read once, so the value sent as ifts is exactly the one fed into the
        // signature.
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("id", id);
        stringObjectMap.put("ifts", ifts);
        // The signature input is the array {id, ifts}, in that order.
        stringObjectMap.put("ifsign", HttpUtils.getIfsign(new String[]{id, ifts}));
        modelObservable = mManager.delComment(stringObjectMap).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse baseResponse, Throwable e) {
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView()!=null){
                            // The callback carries no data, so the view gets no echo of which id
                            // was deleted.
                            getView().getDeteleComment();
                        }
                    } else {
                        WinToast.toast(baseResponse.getErrorMessage());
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
