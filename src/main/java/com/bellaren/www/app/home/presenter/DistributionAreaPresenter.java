/*
 * Backs a fragment that lists goods from a category slide query with pull-to-refresh paging, and
 * records heat-degree entries in a local repository. getGoodsCategorySlide checks connectivity and
 * sends keyword, shopGoods and rows to Manager.getGoodsCategorySlide, with two empty strings in
 * the third and fourth positions. It passes the resulting GoodsCategorySlidelistVO to
 * DistributionAreaView.getCpsList. insertHeatDegree is separate from the network path: it hands
 * the HeatDegreeVO to the AppRepository singleton with no connectivity check.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO;
import com.bellaren.www.app.home.view.DistributionAreaView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class DistributionAreaPresenter extends BasePresenter<DistributionAreaView, BaseFragment> {
    private Manager mManager;
    private ModelObservable modelObservable;
    private Context context;

    public DistributionAreaPresenter(DistributionAreaView distributionAreaView, BaseFragment fragment) {
        super(distributionAreaView, fragment);
        mManager = Manager.getInstance();
        context = fragment.getContext();
    }

    public void getGoodsCategorySlide(RefreshLayout refreshLayout, boolean isRefresh, String keyword, String shopGoods, String rows) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // With no network the request is never made, so the indicator matching isRefresh is
            // closed here before returning.
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // The two empty strings are fixed arguments; only keyword, shopGoods and rows vary per
        // call.
        modelObservable = mManager.getGoodsCategorySlide(keyword, shopGoods, "", "", rows).subscribe(new ApiObserver<ApiResponsible<GoodsCategorySlidelistVO>>() {
            @Override
            protected void onResponse(ApiResponsible<GoodsCategorySlidelistVO> baseResponse, Throwable e) {
                // Closed before the response is inspected, so a null or failed reply still ends
                // the refresh or load-more animation.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (baseResponse != null) {
                    if (baseResponse.isSuccess()) {
                        if (getView() != null) {
                            getView().getCpsList(baseResponse.getResponse());
                        }
                    } else {
                        WinToast.toast(baseResponse.getErrorMessage());
                    }
                }
            }
        });
    }

    public void insertHeatDegree(HeatDegreeVO vo) {
        AppRepository.getInstance().insertHeatDegree(vo);
    }

    public void cancelCall() {
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
