/*
 * Loads goods details for GoodsDetailsView from nine identifying values, optionally behind a
 * loading dialog, and reports every unsuccessful outcome through getGoodsDetailsError. A single
 * subscription is held in modelObservable; each call overwrites it, so cancelCall reaches only the
 * latest request.
 */
package com.bellaren.www.app.goods.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.GoodsDetailsVO;
import com.bellaren.www.app.goods.view.GoodsDetailsView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class GoodsDetailsPresenter extends BasePresenter<GoodsDetailsView, BaseActivity> {
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public GoodsDetailsPresenter(GoodsDetailsView view, BaseActivity context) {
        super(view, context);
        mManager = Manager.getInstance();
        this.context = context;
    }

    /**
     * All nine identifiers go to Manager unchanged. isShow decides whether the loading dialog is
     * shown and later hidden, and isCurrentItem is handed back unchanged with the result.
     */
    public void getGoodsDetailsList(String id, String sspid, String sspclassid, String ssppids, String uid, String banner, String sspsnfid, String classid, String ctid, final boolean isShow, final boolean isCurrentItem){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // When offline, the view gets the same error callback it receives for a failed
            // response, in addition to the toast.
            getView().getGoodsDetailsError();
            return;
        }
        if (isShow){
            showLoadingDialog(context.getResources().getString(R.string.data_loading));
        }
        modelObservable = mManager.getGoodsDetailsList(id, sspid, sspclassid, ssppids, uid, banner, sspsnfid, classid, ctid).subscribe(new ApiObserver<ApiResponsible<GoodsDetailsVO>>() {
            @Override
            protected void onResponse(ApiResponsible<GoodsDetailsVO> responsible, Throwable e) {
                // The dialog is hidden only when isShow was true, matching the show above.
                if (isShow) {
                    hideLoadingDialog();
                }
                // A failed response and a null response both call getGoodsDetailsError; only the
                // failed one has a message to show as a toast.
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getGoodsDetailsList(responsible.getResponse(),isCurrentItem);
                        }
                    } else {
                        if (getView() != null) {
                            getView().getGoodsDetailsError();
                        }
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }else {
                    if (getView() != null) {
                        getView().getGoodsDetailsError();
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
