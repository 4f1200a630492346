/*
 * Backs the newer goods detail screen with four network calls: the goods detail, a three-item
 * evaluation preview, a video list and adding goods to the cart. Each call checks connectivity,
 * moves the previous subscription into previousObservables via keepPrevious, subscribes through
 * Manager and keeps the new subscription in modelObservable, so cancelCall can unsubscribe all of
 * them. Responses reach GoodsDetailsNewView only while getView() is non-null, and failures become
 * toasts. After a successful cart add, it also marks the added goods as selected in the stored
 * cart selection.
 */
package com.bellaren.www.app.goods.presenter;

import android.content.Context;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseActivity;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.goods.bean.AddOrEditShopCartVO;
import com.bellaren.www.app.goods.bean.GoodsDetailVO;
import com.bellaren.www.app.goods.bean.GoodsEvaluactionListVO;
import com.bellaren.www.app.goods.bean.VideoListVO;
import com.bellaren.www.app.goods.view.GoodsDetailsNewView;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the newer goods detail screen: detail, evaluation preview, video list and adding
 * to the cart. The latest request is held in modelObservable, earlier ones in previousObservables.
 */
public class GoodsDetailsNewPresenter extends BasePresenter<GoodsDetailsNewView, BaseActivity> {
    private Manager mManager = Manager.getInstance();
    private ModelObservable modelObservable;
    private final List<ModelObservable> previousObservables = new ArrayList<>();
    private Context context;
    public GoodsDetailsNewPresenter(GoodsDetailsNewView view, BaseActivity context) {
        super(view, context);
        this.context = context;
    }

    /**
     * isShow controls the loading dialog on both sides: it is shown here and hidden in the
     * callback only when true, so a silent reload neither opens nor closes it.
     */
    public void getGoodsDetail(String cid, final boolean isShow){
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        if (isShow){
            showLoadingDialog(context.getResources().getString(R.string.data_loading));
        }
        keepPrevious();
        modelObservable = mManager.getGoodsDetail(cid).subscribe(new ApiObserver<ApiResponsible<GoodsDetailVO>>() {
            @Override
            protected void onResponse(ApiResponsible<GoodsDetailVO> responsible, Throwable e) {
                if (isShow) {
                    hideLoadingDialog();
                }
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getGoodsDetailsList(responsible.getResponse());
                        }
                    } else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * Sends the same preview request as the fragment presenter: empty pagetime and tag, size "3",
     * signed as goodsId, "", "", "3", time.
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
     * 加到购物车
     * @param listof 商品信息 JSON
     */
    public void addOrEditShoppingCart(final String listof){
        // listof is the goods JSON. It is sent as data and parsed again after success, when its
        // top-level keys are marked as selected.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        showLoadingDialog(context.getString(R.string.add_loading));
        String time = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        params.put("data", listof);
        params.put("type", "");
        params.put("slspid", "");
        params.put("ifts", time);
        // The signed values follow the map's order of data, type, slspid and ifts: listof, two
        // empty strings, then the timestamp.
        String ifsign = HttpUtils.getIfsign(new String[]{listof, "", "", time});
        params.put("ifsign", ifsign);
        keepPrevious();
        modelObservable = mManager.addOrEditShoppingCart(params).subscribe(new ApiObserver<ApiResponsible<AddOrEditShopCartVO>>() {
            @Override
            protected void onResponse(ApiResponsible<AddOrEditShopCartVO> responsible, Throwable e) {
                // Hidden first for every outcome, because the dialog above is shown
                // unconditionally.
                hideLoadingDialog();
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            WinToast.toast(R.string.add_success);
                            /*将加入购物车后的状态，设置为选中状态*/
                            HashMap<String, String> shopSelectMap = UserSpfManager.getInstance().getShopSelectMap();
                            try {
                                // Each top-level key of listof becomes an entry set to "true"; for
                                // example, an object with keys "12" and "15" adds both. The whole
                                // map is then saved back through shopSelectMap.
                                JSONObject jObject = new JSONObject(listof);
                                Iterator<String> keys = jObject.keys();
                                while (keys.hasNext()){
                                    shopSelectMap.put(keys.next(), "true");
                                }
                                UserSpfManager.getInstance().shopSelectMap(shopSelectMap);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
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
     * goodsId and videoId go to Manager unchanged; nothing is signed here.
     */
    public void getVideoList(String goodsId, String videoId) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }
        keepPrevious();
        modelObservable = mManager.getVideoList(goodsId, videoId).subscribe(new ApiObserver<ApiResponsible<VideoListVO>>() {
            @Override
            protected void onResponse(ApiResponsible<VideoListVO> responsible, Throwable e) {
                if (responsible != null) {
                    if (responsible.isSuccess()) {
                        if (getView() != null) {
                            getView().getVideoList(responsible.getResponse());
                        }
                    } else {
                        WinToast.toast(responsible.getErrorMessage());
                    }
                }
            }
        });
    }


    /**
     * Moves the current slot into previousObservables before modelObservable is reassigned; a null
     * slot adds nothing.
     */
    private void keepPrevious() {
        if (modelObservable != null) {
            previousObservables.add(modelObservable);
        }
    }

    /**
     * Unsubscribes every request started by this presenter.
     */
    public void cancelCall() {
        // Earlier subscriptions are unsubscribed and the list emptied, then the latest one is
        // unsubscribed too.
        for (ModelObservable observable : previousObservables) {
            observable.unSubscribe();
        }
        previousObservables.clear();
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
