/*
 * Loads the home page data for a fragment's view in one request behind a loading dialog. getHome
 * checks connectivity, shows the dialog, subscribes through Manager and stores the subscription so
 * that cancelCall can end it. The callback hides the dialog, then passes the response body to the
 * view's getHomeData, or toasts the server's error message.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.home.bean.HomeVO;
import com.bellaren.www.app.home.view.HomeView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

/**
 * description ： 首页
 */
public class HomePresenter extends BasePresenter<HomeView, BaseFragment>{

    private Context context;
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();

    public HomePresenter(HomeView v, BaseFragment activity) {
        super(v, activity);
        // Read from the fragment once at construction; the fragment must be attached then for
        // getContext to return a Context.
        this.context = activity.getContext();
    }

    /**
     * msg 获取首页数据
     */
    public void getHome() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // Returns before the dialog is shown, so no hide is needed on this path.
            return;
        }
        // context.getString resolves the same text as getResources().getString.
        showLoadingDialog(context.getString(R.string.data_loading));
        modelObservable = mManager.getHome()
                .subscribe(new ApiObserver<ApiResponsible<HomeVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<HomeVO> responsible, Throwable e) {
                        // Runs first so the dialog closes on every response, including a null one;
                        // e is not read.
                        hideLoadingDialog();
                        if (responsible != null) {
                            if (responsible.isSuccess()) {
                                // getView() returns null once the view is gone, and the data is
                                // then discarded.
                                if (getView() != null)
                                    getView().getHomeData(responsible.getResponse());
                            } else {
                                WinToast.toast(responsible.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * 取消网络请求
     */
    public void cancelCall() {
        // Unsubscribes the last getHome request, if one was started.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
