/*
 * Talks to the server and the local ad store for a home screen, and passes the results to a
 * VersionUpdateView. Three network calls go through Manager: version info, shopping-cart total and
 * the ad list. The ad list is then written to AppRepository. Two further methods read stored ads
 * and record a shown ad in AppRepository. Those repository calls run on the io scheduler and
 * report on the main thread. The network methods all overwrite one shared handle, modelObservable,
 * so cancelCall can only unsubscribe whichever network call was started last. Repository
 * subscriptions are never stored, so cancelCall leaves them running.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AdvertisementOriginalVO;
import com.bellaren.www.app.greendao.AdvertisementRecordVO;
import com.bellaren.www.app.greendao.AdvertisementVO;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.home.bean.ShopCartInformationVO;
import com.bellaren.www.app.home.bean.VersionUpdateVO;
import com.bellaren.www.app.home.view.VersionUpdateView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VersionUpdatePresenter extends BasePresenter<VersionUpdateView, BaseActivity> {

    /**
     * Shared Manager instance; each network request goes through it and returns a handle from
     * subscribe.
     */
    private Manager mManager = Manager.getInstance();
    /**
     * Handle of the most recently started network call. getVersionInfo, getTotalQuantity and
     * updateAdvertisement each overwrite it, and cancelCall reads it.
     */
    private ModelObservable modelObservable;
    /**
     * Kept as a plain Context only so getVersionInfo can look up the loading-dialog string.
     */
    private Context context;

    public VersionUpdatePresenter(VersionUpdateView view, BaseActivity context) {
        super(view, context);
        this.context = context;
    }

    /**
     * Requests version info with a timestamp and signature, shows a loading dialog until the reply
     * arrives, and passes the VersionUpdateVO to the view's getVersion.
     */
    public void getVersionInfo() {
        // Returns before the dialog is shown, so a failed network check never leaves a dialog
        // open.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.data_loading));
        // The same timestamp is both sent as ifts and used as the only input to the signature, so
        // both must come from this one value.
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("ifts", ifts);
        objectMap.put("ifsign", HttpUtils.getIfsign(new String[]{ifts}));

        // A one-element array gives the anonymous observer an effectively final slot to compare
        // against, filled with the handle once subscribe returns.
        final ModelObservable[] versionCall = new ModelObservable[1];
        modelObservable = versionCall[0] = mManager.getVersionInfo(objectMap).subscribe(new ApiObserver<ApiResponsible<VersionUpdateVO>>() {
            @Override
            protected void onResponse(ApiResponsible<VersionUpdateVO> response, Throwable e) {
                // Cleared on arrival, while it still holds this request, so a later cancelCall does
                // not unsubscribe a request that has already finished.
                if (modelObservable == versionCall[0]) {
                    modelObservable = null;
                }
                // The dialog is hidden for every outcome, including a null response.
                hideLoadingDialog();
                // With a null response nothing more happens; the Throwable e is never read.
                if (response != null) {
                    if (response.isSuccess()) {
                        // Delivery is skipped when getView() returns null.
                        if (getView() != null) {
                            getView().getVersion(response.getResponse());
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }


    /**
     * Requests the cart total without a loading dialog and passes its total string to the view's
     * getTotalQuantity.
     */
    public void getTotalQuantity() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        modelObservable = mManager.getTotalQuantity().subscribe(new ApiObserver<ApiResponsible<ShopCartInformationVO>>() {
            @Override
            protected void onResponse(ApiResponsible<ShopCartInformationVO> response, Throwable e) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            // The view receives only the total field of the ShopCartInformationVO.
                            getView().getTotalQuantity(response.getResponse().getTotal());
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Fetches the ad list and stores it locally. Nothing is sent to the view;
     * queueAdvertisementList later reads the stored ads.
     */
    public void updateAdvertisement(){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }

        modelObservable = mManager.getAdvertisement().subscribe(new ApiObserver<ApiResponsible<AdvertisementOriginalVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AdvertisementOriginalVO> response, Throwable e) {
                if (response!=null){
                    if (response.isSuccess()){
                        // Only a non-null, non-empty list is stored. A null payload, a null list
                        // or an empty list leaves the store untouched.
                        if (response.getResponse()!=null && response.getResponse().getList()!=null && response.getResponse().getList().size()>0){
                            // The insert runs on the io scheduler. Every callback of its observer
                            // is empty, so the inserted list and any error are dropped.
                            AppRepository.getInstance().insertAdvertisementList(response.getResponse().getList()).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<List<AdvertisementVO>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(List<AdvertisementVO> value) {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads stored ads for the current user id, the current time in milliseconds and the "home"
     * key. Each AdvertisementVO emitted is passed to the view.
     */
    public void queueAdvertisementList(){
        // The user id is a string preference defaulting to "0" and parsed with Integer.parseInt,
        // so a stored non-numeric value throws NumberFormatException here.
        AppRepository.getInstance().queueAdvertisementList(Integer.parseInt(UserSpfManager.getInstance().getString("release2_video_user_id", "0")), TimeUtil.getTimeStampLong(),"home")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AdvertisementVO>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AdvertisementVO value) {
                        // Every emitted ad is forwarded, so the view may get several calls if the
                        // repository emits more than once.
                        if (getView()!=null){
                            getView().queueAdvertisementList(value);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Writes a record for the given ad through the repository on the io scheduler. The returned
     * list and any error are ignored.
     */
    public void insertAdvertisementRecord(AdvertisementVO mAdvertisementVO){
        AppRepository.getInstance().insertAdvertisementRecordList(mAdvertisementVO)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<AdvertisementRecordVO>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<AdvertisementRecordVO> value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Hides the loading dialog even when no call is pending, then unsubscribes only the handle
     * currently in modelObservable.
     */
    public void cancelCall() {
        hideLoadingDialog();
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
