/*
 * Loads the city list for a CityView through the shared Manager. It stops early with a toast when
 * there is no network; otherwise it shows a loading dialog and subscribes to the request. The
 * response callback hides the dialog and passes the list on or shows the server's message.
 * cancelCall drops the stored subscription.
 */
package com.bellaren.www.app.currency.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.currency.bean.CityVO;
import com.bellaren.www.app.currency.view.CityView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

public class CityPresenter extends BasePresenter<CityView, BaseActivity> {

    private Manager mManager;

    private Context context;

    private ModelObservable modelObservable;

    public CityPresenter(CityView view, BaseActivity context) {
        super(view, context);
        this.context = context;
        mManager = Manager.getInstance();
    }


    public void getCity() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The dialog is hidden only inside onResponse.
        showLoadingDialog(context.getString(R.string.data_loading));
        modelObservable = mManager.getCity().subscribe(new ApiObserver<ApiResponsible<CityVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CityVO> cityVO, Throwable throwable) {
                hideLoadingDialog();
                // A null response only hides the dialog: the view gets nothing and no toast is
                // shown.
                if (cityVO != null) {
                    if (cityVO.isSuccess()) {
                        if (getView() != null) {
                            getView().getCityList(cityVO.getResponse());
                        }
                    } else {
                        WinToast.toast(cityVO.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Only the subscription from the latest getCity call is kept, so only that one can be
     * cancelled.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
