/*
 * Drives the goods detail fragment's network calls: counting a play, loading a three-item
 * evaluation preview, new detail info and paged comments, posting a comment and adding to the
 * cart, plus storing a heat record locally. Each network method checks connectivity first, builds
 * its parameters with an ifts timestamp and signature, calls keepPrevious, then subscribes through
 * Manager and stores the subscription in modelObservable. Results reach GoodsDetailsFragView only
 * while getView() is non-null, an unsuccessful response is shown as a toast and a null response is
 * dropped silently. cancelCall unsubscribes everything gathered so far.
 */
package com.bellaren.www.app.goods.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.AddOrEditShopCartVO;
import com.bellaren.www.app.goods.bean.DetailNewInfoVO;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.goods.view.GoodsDetailsFragView;
import com.bellaren.www.app.greendao.AppRepository;
import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter behind the goods detail fragment: play counting, a three-item evaluation preview,
 * comments and adding to the cart. The latest request sits in the modelObservable slot; earlier
 * ones are kept in previousObservables.
 */
public class GoodsDetailsFragPresenter extends BasePresenter<GoodsDetailsFragView, BaseFragment> {
    private Manager mManager;
    private ModelObservable modelObservable;
    /**
     * Holds each subscription that a later request displaced from modelObservable, so cancelCall
     * can still reach it; the list only grows until cancelCall clears it.
     */
    private final List<ModelObservable> previousObservables = new ArrayList<>();
    /**
     * Taken from the fragment at construction and used only to read the loading text for the cart
     * dialog.
     */
    private Context context;

    public GoodsDetailsFragPresenter(GoodsDetailsFragView view, BaseFragment fragment) {
        super(view, fragment);
        mManager = Manager.getInstance();
        context = fragment.getContext();
    }

    /**
     * A successful play count is not passed to the view; only a failure produces a toast. sspid is
     * sent under the key "id".
     */
    public void incrplay(final String sspid) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String time = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        params.put("id", sspid);
        params.put("ifts", time);
        String ifsign = HttpUtils.getIfsign(new String[]{sspid, time});
        params.put("ifsign", ifsign);
        // Must run before the assignment below, otherwise the subscription now in modelObservable
        // would be overwritten and lost to cancelCall.
        keepPrevious();
        modelObservable = mManager.incrplay(params).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse response, Throwable e) {
                if (response != null) {
                    if (!response.isSuccess()) {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Writes straight to the local repository; unlike the other methods it neither checks the
     * network nor tracks a subscription.
     */
    public void insertHeatDegree(HeatDegreeVO heatDegreeVO) {
        AppRepository.getInstance().insertHeatDegree(heatDegreeVO);
    }

    /**
     * Builds the preview request: pagetime and tag are empty and size is fixed at "3", matching
     * the three-item preview.
     */
    public void getGoodsEvaluactionList(String goodsId){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        String time = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        params.put("goods_id", goodsId);
        params.put("pagetime", "");
        params.put("tag", "");
        params.put("size", "3");
        params.put("ifts", time);
        // The empty strings are signed in the same positions as pagetime and tag, so the array
        // holds five values: goodsId, "", "", "3", time.
        String ifsign = HttpUtils.getIfsign(new String[]{goodsId, "", "", "3", time});
        params.put("ifsign", ifsign);
        keepPrevious();
        modelObservable = mManager.getGoodsEvaluactionList(params).subscribe(new ApiObserver<ApiResponsible<GoodsEvaluactionListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<GoodsEvaluactionListVO> responsible, Throwable e) {
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getGoodsEvaluaction(responsible.getResponse());
                        }
                    } else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * id and cid go to Manager unchanged; no timestamp or signature is built here.
     */
    public void getDetailNewInfo(String id, String cid){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        keepPrevious();
        modelObservable = mManager.getDetailNewInfo(id, cid).subscribe(new ApiObserver<ApiResponsible<DetailNewInfoVO>>() {
            @Override
            protected void onResponse(ApiResponsible<DetailNewInfoVO> responsible, Throwable e) {
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getGoodsDetailNewInfo(responsible.getResponse());
                        }
                    } else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取评论列表
     */
    public void getAllComments(String videoId, String goodsId, final int page) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> params = getAllCommentParams(videoId, goodsId,page);
        keepPrevious();
        modelObservable = mManager.getAllComments(params).subscribe(new ApiObserver<ApiResponsible<AllCommentsReplyVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AllCommentsReplyVO> responsible, Throwable e) {
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getAllCommentsList(responsible.getResponse());
                        }
                    } else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * On success the view is only told that sending worked; no comment data comes back to it.
     */
    public void sendVideoComment(String videoId, String content, String toUid, String parentId){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        Map<String, Object> params = getCommentParams(videoId, content, toUid, parentId);
        keepPrevious();
        modelObservable = mManager.sendVideoComment(params).subscribe(new ApiObserver<ApiResponse>() {
            @Override
            protected void onResponse(ApiResponse response, Throwable e) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            getView().sendVideoCommentSuccess();
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    private Map<String, Object> getCommentParams(String videoId, String content, String toUid, String parentId) {
        String time = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        params.put("ifts", time);
        params.put("video_id", videoId);
        params.put("content", content);
        params.put("to_uid", toUid);
        // parent_id is sent, and signed as the fifth value, only when parentId is non-empty. For
        // null or "" the request has no parent_id and is signed over four values.
        if (!TextUtils.isEmpty(parentId)){
            params.put("parent_id", parentId);
            // In the comment requests the timestamp is signed first, whereas the goods requests
            // above sign it last.
            String ifsign = HttpUtils.getIfsign(new String[]{time, videoId, content, toUid, parentId});
            params.put("ifsign", ifsign);
        }else {
            String ifsign = HttpUtils.getIfsign(new String[]{time, videoId, content, toUid});
            params.put("ifsign", ifsign);
        }
        return params;
    }

    private Map<String, Object> getAllCommentParams(String videoId, String goodsId,int page) {
        String time = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        params.put("ifts", time);
        params.put("video_id", videoId);
        params.put("goods_id", goodsId);
        params.put("page", page);
        // page goes into the map as an int but is signed as its decimal text; for example, page 2
        // is signed as "2".
        String ifsign = HttpUtils.getIfsign(new String[]{time, videoId, goodsId, String.valueOf(page)});
        params.put("ifsign", ifsign);
        return params;
    }

    /**
     * 加到购物车
     * @param data 商品信息 JSON
     */
    public void addOrEditShoppingCart(String data){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        // The dialog is shown before the request and hidden in the callback for every outcome,
        // including a null response.
        showLoadingDialog(context.getString(R.string.add_loading));
        String time = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        params.put("type", "");
        params.put("ifts", time);
        String ifsign = HttpUtils.getIfsign(new String[]{data, "", time});
        params.put("ifsign", ifsign);
        keepPrevious();
        modelObservable = mManager.addOrEditShoppingCart(params).subscribe(new ApiObserver<ApiResponsible<AddOrEditShopCartVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AddOrEditShopCartVO> responsible, Throwable e) {
                hideLoadingDialog();
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            WinToast.toast(R.string.add_success);
                            // Both the success toast and the cart count wait for an attached view;
                            // the count is the response's total quantity.
                            getView().getShopCartNumber(responsible.getResponse().getTotalQuantity());
                        }
                    } else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Moves the current slot into previousObservables, so it has to run before modelObservable is
     * reassigned. A null slot, as before the first request, adds nothing.
     */
    private void keepPrevious() {
        if (modelObservable != null) {
            previousObservables.add(modelObservable);
        }
    }

    /**
     * Unsubscribes every request started by this presenter, the latest and the earlier ones.
     */
    public void cancelCall() {
        // Earlier subscriptions are unsubscribed and the list emptied, then the latest one in
        // modelObservable is unsubscribed too.
        for (ModelObservable observable : previousObservables) {
            observable.unSubscribe();
        }
        previousObservables.clear();
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
