/*
 * Requests video entries from the discovery endpoint for a fragment and reports either the VideoVO
 * or an error to the VideoShowView. followDiscovery signs the filter_ids value together with a
 * timestamp, optionally shows a loading dialog, and subscribes through Manager.followDiscovery.
 * is_progress controls both showing and hiding the dialog, and is_index is passed through
 * untouched to the view along with the result. Each unsuccessful outcome (offline, a server error
 * or a null response) reports getVideoError to the view.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.goods.view.VideoShowView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.HashMap;
import java.util.Map;

public class FindVideoShowPresenter extends BasePresenter<VideoShowView, BaseFragment> {
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public FindVideoShowPresenter(VideoShowView videoShowView, BaseFragment fragment) {
        super(videoShowView, fragment);
        mManager = Manager.getInstance();
        context = fragment.getContext();
    }

    public void followDiscovery(String filter_ids, boolean is_progress, boolean is_index) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // The offline path reports the error to the view as well as showing a toast, matching
            // the other failure branches.
            getView().getVideoError();
            return;
        }
        if (is_progress) {
            showLoadingDialog(context.getResources().getString(R.string.data_loading));
        }
        // One timestamp is used both as the ifts field and as the second element of the signature
        // input.
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("filter_ids", filter_ids);
        stringObjectMap.put("ifts", ifts);
        stringObjectMap.put("ifsign", HttpUtils.getIfsign(new String[]{filter_ids, ifts}));
        modelObservable = mManager.followDiscovery(stringObjectMap).subscribe(new ApiObserver<ApiResponsible<VideoVO>>() {
            @Override
            protected void onResponse(ApiResponsible<VideoVO> baseResponse, Throwable e) {
                // The same is_progress flag guards the hide, so the dialog is hidden only when
                // this call opened it.
                if (is_progress) {
                    hideLoadingDialog();
                }
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView()!=null){
                            getView().getGoodsDetailsList(baseResponse.getResponse(), is_index);
                        }
                    } else {
                        if (getView()!=null){
                            getView().getVideoError();
                        }
                        WinToast.toast(baseResponse.getErrorMessage());
                    }
                }else{
                    if (getView()!=null){
                        getView().getVideoError();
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
