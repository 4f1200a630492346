/*
 * Manages heat-degree data on two fronts: it fetches a settings list from the server for the view,
 * and it uploads content to storage. It also reads, inserts and wipes heat-degree records in the
 * local repository. Network calls go through the shared Manager singleton, and their subscription
 * is kept in one field so cancelCall can stop it. A successful upload is the only step that calls
 * deleteAllHeatDegree, so local records are cleared only after the server accepts them. Local
 * queries run on an IO thread, and their results are delivered to the view on the main thread.
 */
package com.bellaren.www.app.greendao.presenter;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.greendao.view.HeatDegreeView;
import com.bellaren.www.app.home.bean.SetListVO;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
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

public class HeatDegreePresenter extends BasePresenter<HeatDegreeView, BaseActivity> {

    /**
     * Holds the subscription of the most recent network call. setList and addTostorage both
     * overwrite it, so cancelCall only reaches the call started last.
     */
    private ModelObservable modelObservable;

    public HeatDegreePresenter(HeatDegreeView mView, BaseActivity context) {
        super(mView, context);
    }

    private Manager mManager = Manager.getInstance();

    /**
     * When offline, the view's getError is called and no request is made. A response with success
     * passes its payload to getSuccess. A response with failure calls getError and toasts the
     * server message. A null response does nothing.
     */
    public void setList() {
        if (!Utils.isNetWorkAvailable()) {
            if (getView() != null) {
                getView().getError();
            }
            return;
        }
        modelObservable = mManager.setList()
                .subscribe(new ApiObserver<ApiResponsible<SetListVO>>() {

                    @Override
                    protected void onResponse(ApiResponsible<SetListVO> responsible, Throwable e) {
                        if (responsible != null) {
                            if (responsible.isSuccess()) {
                                if (getView() != null) {
                                    getView().getSuccess(responsible.getResponse());
                                }
                            } else {
                                if (getView() != null) {
                                    getView().getError();
                                }
                                WinToast.toast(responsible.getErrorMessage());
                            }
                        }
                    }
                });
    }

    public void addTostorage(String content) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The timestamp is taken once so that the value sent as ifts is the same one signed below.
        String ifts = TimeUtil.getTimeStamp();
        Map<String, Object> map = new HashMap<>();
        map.put("data", content);
        map.put("ifts", ifts);
        // The signature covers content, then ifts, in that order. Changing either value after this
        // line would make the sent fields differ from what was signed.
        map.put("ifsign", HttpUtils.getIfsign(new String[]{content, ifts}));
        modelObservable = mManager.addTostorage(map)
                .subscribe(new ApiObserver<ApiResponse>() {
                    @Override
                    protected void onResponse(ApiResponse response, Throwable e) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                // The local records are wiped only after the server reports
                                // success. On failure they are kept, so a later upload can send
                                // them again.
                                deleteAllHeatDegree();
                            } else {
                                WinToast.toast(response.getErrorMessage());
                            }
                        }
                    }
                });
    }

    //查询所有，开启子线程，获取返回的数据在主线程更新
    public void queryAllHeatDegree() {
        // Any error from the query is dropped in onError, so the view gets no callback at all when
        // the read fails.
        AppRepository.getInstance().queryAllHeatDegree()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<HeatDegreeVO>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<HeatDegreeVO> vos) {
                        if (getView() != null) {
                            getView().queryAllHeatDegree(vos);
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

    //删除所有
    public void deleteAllHeatDegree() {
        AppRepository.getInstance().deleteAllHeatDegree();
    }

    //添加
    public void insertHeatDegree(HeatDegreeVO vo) {
        AppRepository.getInstance().insertHeatDegree(vo);
    }

    /**
     * Safe to call before any request has been made, because the field starts as null.
     */
    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
