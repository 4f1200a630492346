/*
 * Serves a goods-classification screen in an activity: one call loads the full category tree,
 * another pages through goods for a chosen category. getGoodsCategory shows a loading dialog and
 * passes only the tree part of the response to the view. getGoodsCategorySlide is driven by a
 * refresh layout instead and closes the gesture that started it. Both requests store their
 * subscription in the same modelObservable field, so the later call replaces the earlier one and
 * cancelCall reaches only the newest. insertHeatDegree saves a record to the local repository.
 */
package com.bellaren.www.app.home.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO;
import com.bellaren.www.app.home.bean.GoodsClassificationVO;
import com.bellaren.www.app.home.view.GoodsClassificationView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * description ：分类
 */
public class GoodsClassificationPresenter extends BasePresenter<GoodsClassificationView, BaseActivity> {

    private Context context;
    private ModelObservable modelObservable;
    private Manager mManager = Manager.getInstance();

    public GoodsClassificationPresenter(GoodsClassificationView view, BaseActivity baseActivity) {
        super(view, baseActivity);
        // The activity doubles as the Context used to load the dialog text.
        this.context = baseActivity;
    }

    /**
     * Loads the full category tree behind a blocking loading dialog; the offline path returns
     * before the dialog is shown.
     */
    public void getGoodsCategory() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getResources().getString(R.string.data_loading));
        modelObservable = mManager.getGoodsCategory("")
                .subscribe(new ApiObserver<ApiResponsible<GoodsClassificationVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<GoodsClassificationVO> responsible, Throwable e) {
                        // Hidden before checking the result, so the dialog closes even when
                        // responsible is null; e is not read.
                        hideLoadingDialog();
                        if (responsible != null) {
                            if (responsible.isSuccess()) {
                                // Only getTree() of the response reaches the view, not the whole
                                // response object.
                                if (getView() != null)
                                    getView().getGoodsClassification(responsible.getResponse().getTree());
                            } else {
                                WinToast.toast(responsible.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * All request arguments are passed through as strings in the order category_id, slide_id,
     * type, page_index, page_size; the caller decides which page to ask for.
     */
    public void getGoodsCategorySlide(final RefreshLayout refreshLayout, final boolean isRefresh, String category_id, String slide_id, String type, String page_index, String page_size) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            // isRefresh picks which gesture to close; this offline path does not notify the view,
            // it only stops the spinner.
            if (isRefresh) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
            return;
        }
        // Overwrites any subscription stored by getGoodsCategory, so after this cancelCall no
        // longer reaches that earlier request.
        modelObservable = mManager.getGoodsCategorySlide(category_id, slide_id, type, page_index,page_size)
                .subscribe(new ApiObserver<ApiResponsible<GoodsCategorySlidelistVO>>() {
                    @Override
                    protected void onResponse(ApiResponsible<GoodsCategorySlidelistVO> responsible, Throwable e) {
                        // Closed before the result is checked, so the spinner stops even when
                        // responsible is null.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (responsible != null) {
                            if (responsible.isSuccess()) {
                                // A detached view makes getView() return null, and the page is
                                // then dropped.
                                if (getView() != null)
                                    getView().getGoodsCategorySlideList(responsible.getResponse());
                            } else {
                                WinToast.toast(responsible.getErrorMessage());
                            }
                        }
                    }
                });
    }

    /**
     * @msg 保存热爱度
     * @param heatDegreeVO
     *        heatDegreeVO
     */
    public void insertHeatDegree(HeatDegreeVO heatDegreeVO){
        // Local save only; it is not affected by cancelCall.
        AppRepository.getInstance().insertHeatDegree(heatDegreeVO);
    }

    /**
     * 取消网络请求
     */
    public void cancelCall() {
        // Stops whichever request was started last, or nothing if modelObservable is still null.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
