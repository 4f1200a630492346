/*
 * Loads the goods category data for a keyword inside an activity and passes only its tree to the
 * DistributionAreaView, the same view interface that the fragment-side presenter uses. A loading
 * dialog is shown after the connectivity check and hidden at the start of the response callback.
 * The subscription is kept so cancelCall can stop it.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.GoodsClassificationVO;
import com.bellaren.www.app.home.view.DistributionAreaView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class DistributionAtPresenter extends BasePresenter<DistributionAreaView, BaseActivity> {

    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public DistributionAtPresenter(DistributionAreaView distributionAreaView, BaseActivity activity) {
        super(distributionAreaView, activity);
        mManager = Manager.getInstance();
        context = activity;
    }

    public void getGoodsCategory(String keyword) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Shown only after the connectivity check, so the offline path never opens a dialog it
        // would then have to close.
        showLoadingDialog(context.getResources().getString(R.string.data_loading));
        modelObservable = mManager.getGoodsCategory(keyword).subscribe(new ApiObserver<ApiResponsible<GoodsClassificationVO>>() {
            @Override
            protected void onResponse(ApiResponsible<GoodsClassificationVO> baseResponse, Throwable e) {
                hideLoadingDialog();
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView() != null) {
                            // Only the tree part of the GoodsClassificationVO reaches the view;
                            // the rest of the response is dropped.
                            getView().getGoodsClassification(baseResponse.getResponse().getTree());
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
