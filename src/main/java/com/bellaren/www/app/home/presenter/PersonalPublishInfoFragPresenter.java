/*
 * Pages another user's published items and buyer-show posts into PersonalPublishInfoFragView, and
 * stores heat-degree rows through AppRepository. Both list loaders follow the same path. They
 * check the network and end the RefreshLayout's refresh or load-more state, chosen by isRefresh.
 * They then pass the response's list, not the whole response, to the view, or toast the server's
 * error message. Both share modelObservable, so starting one replaces the other's subscription and
 * cancelCall stops only the latest.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.BuyerShowListVO;
import com.bellaren.www.app.home.bean.LabelListVO;
import com.bellaren.www.app.home.view.PersonalPublishInfoFragView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * 个人主页-发布列表Presenter
 */

public class PersonalPublishInfoFragPresenter extends BasePresenter<PersonalPublishInfoFragView, BaseFragment> {
    private Manager mManager;
    private Context context;
    private ModelObservable modelObservable;

    public PersonalPublishInfoFragPresenter(PersonalPublishInfoFragView mView, BaseFragment fragment) {
        super(mView, fragment);
        mManager = Manager.getInstance();
        this.context = fragment.getContext();
    }

    /**
     * 获取个人版发布列表信息
     */
    public void getUserPublishList(final RefreshLayout refreshLayout, final boolean isRefresh, int page, String userId) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            // Offline, the callback never fires, so the refresh or load-more state must be
            // finished here or the layout keeps spinning.
            if (isRefresh) {
                refreshLayout.finishRefresh();
            }else{
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // page is converted to its decimal string before sending, so page 2 goes out as "2".
        modelObservable = mManager.getUserPublishList(userId, "" + page).subscribe(new ApiObserver<ApiResponsible<LabelListVO.RecommendGoodsBean>>() {
            @Override
            protected void onResponse(ApiResponsible<LabelListVO.RecommendGoodsBean> mApiResponsible, Throwable e) {
                // Finishing first stops the animation on success, on error and on a null response.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                if (mApiResponsible != null) {
                    if (mApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // Only getList() of the RecommendGoodsBean reaches the view, not the
                            // wrapper object.
                            getView().getPublishList(mApiResponsible.getResponse().getList());
                        }
                    } else {
                        WinToast.toast(mApiResponsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取个人版买家秀列表信息
     */
    public void getUserBuyerShowList(final RefreshLayout refreshLayout, final boolean isRefresh, int page, String userId) {
        if (!Utils.isNetWorkAvailable()) {//当前网络不可用
            WinToast.toast(R.string.network_error_info);
            if (isRefresh) {
                refreshLayout.finishRefresh();
            }else{
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // Same request shape as getUserPublishList, but it calls Manager.getUserBuyerShowList and
        // expects a BuyerShowListVO.
        modelObservable = mManager.getUserBuyerShowList(userId, "" + page).subscribe(new ApiObserver<ApiResponsible<BuyerShowListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<BuyerShowListVO> mApiResponsible, Throwable e) {
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }else{
                    refreshLayout.finishLoadMore();
                }
                if (mApiResponsible != null) {
                    if (mApiResponsible.isSuccess()) {
                        if (getView() != null) {
                            // Again only the list is passed, and the view tells the two apart by
                            // whether getPublishList or getBuyerShowList is called.
                            getView().getBuyerShowList(mApiResponsible.getResponse().getList());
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
        // Writes to the local repository only, so no network check applies.
        AppRepository.getInstance().insertHeatDegree(heatDegreeVO);
    }

    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
