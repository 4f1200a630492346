/*
 * Fetches one user's profile for PersonalInfoView behind a loading dialog, and stores heat-degree
 * rows through AppRepository. getUserInfo returns early with a toast when offline. Otherwise it
 * shows the dialog, subscribes the request and keeps it in modelObservable. The callback hides the
 * dialog before handing a successful PersonalInfoVO to the view, or toasts the error message.
 * cancelCall unsubscribes that request.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.PersonalInfoVO;
import com.bellaren.www.app.home.view.PersonalInfoView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

/**
 * 用户信息界面Presenter
 */

public class PersonalInfoPersenter extends BasePresenter<PersonalInfoView, BaseActivity> {
    private Manager mManager;
    private Context context;
    private ModelObservable modelObservable;

    public PersonalInfoPersenter(PersonalInfoView mView, BaseActivity activity) {
        super(mView, activity);
        mManager = Manager.getInstance();
        this.context = activity;
    }

    /**
     * 获取个人信息
     */
    public void getUserInfo(String userId) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // Opened only after the network check passes, so the early return never leaves it showing.
        showLoadingDialog(context.getString(R.string.data_loading));
        modelObservable = mManager.getPersonalInfo(userId).subscribe(new ApiObserver<ApiResponsible<PersonalInfoVO>>() {
            @Override
            protected void onResponse(ApiResponsible<PersonalInfoVO> mApiResponsible, Throwable e) {
                // Hidden first, so the dialog closes whatever the result, including a null
                // response.
                hideLoadingDialog();
                if (mApiResponsible!= null) {
                    if (mApiResponsible.isSuccess()) {
                        getView().setPersonalInfo(mApiResponsible.getResponse());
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

    /**
     * Unsubscribes only if a request was started; before the first getUserInfo call the field is
     * null and nothing happens.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
