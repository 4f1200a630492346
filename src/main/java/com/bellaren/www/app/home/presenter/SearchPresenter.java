/*
 * Runs a paged keyword search for SearchView behind a loading dialog, and stores heat-degree rows
 * through AppRepository. getSearch returns with a toast when offline. Otherwise it shows the
 * dialog and subscribes the request into modelObservable. The callback hides the dialog, then
 * gives the view the result's item list or toasts the server's error message. cancelCall
 * unsubscribes the pending search.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.home.view.SearchView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

/**
 * 搜索界面Presenter
 */

public class SearchPresenter extends BasePresenter<SearchView, BaseActivity> {
    private Manager mManager;
    private Context context;
    private ModelObservable modelObservable;

    public SearchPresenter(SearchView mView, BaseActivity activity) {
        super(mView, activity);
        mManager = Manager.getInstance();
        this.context = activity;
    }

    /**
     * 搜索
     */
    public void getSearch(String search,String page) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Shown after the network check, so the offline return cannot leave a dialog open.
        showLoadingDialog(context.getString(R.string.data_loading));
        // Unlike the list screens, page arrives already as a string and is passed unchanged
        // together with the search text.
        modelObservable = mManager.getSearch(search,page).subscribe(new ApiObserver<ApiResponsible<LabelListVO.RecommendGoodsBean>>() {
            @Override
            protected void onResponse(ApiResponsible<LabelListVO.RecommendGoodsBean> mApiResponsible, Throwable e) {
                // Hiding first closes the dialog on success, on error or on a null response.
                hideLoadingDialog();
                if (mApiResponsible != null) {
                    if (mApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // Only getList() of the RecommendGoodsBean is handed over, the same
                            // wrapper type that the user publish list uses.
                            getView().getSearchList(mApiResponsible.getResponse().getList());
                        }
                    } else {
                        WinToast.toast(mApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 热度值数据库操作
     */
    public void insertHeatDegree(HeatDegreeVO heatDegreeVO) {
        AppRepository.getInstance().insertHeatDegree(heatDegreeVO);
    }

    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
