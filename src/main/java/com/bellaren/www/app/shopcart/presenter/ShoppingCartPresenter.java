/*
 * Drives the cart screen. Each request method first checks the network, then builds a parameter
 * map signed by HttpUtils.getIfsign over its values plus a timestamp. It subscribes through the
 * Manager singleton and passes the outcome to the attached view or a toast. The list helpers work
 * on one flat list of rows, in which type 0 rows are shop heads and type 1 rows are goods that
 * share their head's itemId. Selection state lives in a map owned by the caller and is written to
 * UserSpfManager after changes.
 */
package com.bellaren.www.app.shopcart.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.bellaren.www.app.R;
import com.bellaren.www.app.base.BaseFragment;
import com.bellaren.www.app.base.BasePresenter;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponse;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.HttpUtils;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.http.ModelObservable;
import com.bellaren.www.app.shopcart.bean.ShoppingCartGoodsItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartHeadItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartItemVO;
import com.bellaren.www.app.shopcart.bean.ShoppingCartVO;
import com.bellaren.www.app.shopcart.view.ShoppingCartView;
import com.bellaren.www.app.storage.UserSpfManager;
import com.bellaren.www.app.utils.TimeUtil;
import com.bellaren.www.app.utils.Utils;
import com.bellaren.www.app.utils.WinToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 购物车 -- Presenter
 *
 */

public class ShoppingCartPresenter extends BasePresenter<ShoppingCartView, BaseFragment> {

    /**
     * Taken from the fragment at construction, and used only to read the loading text for batch
     * delete.
     */
    private Context context;
    private Manager mManager = Manager.getInstance();
    /**
     * Holds only the most recent subscription: each request overwrites it, so cancelCall stops
     * just the latest one.
     */
    private ModelObservable modelObservable;

    public ShoppingCartPresenter(ShoppingCartView iView, BaseFragment iContext) {
        super(iView, iContext);

        context = iContext.getContext();
    }

    /**
     * 获取全部购物车列表
     *
     * @param userid
     */
    public void getShoppingCartList(final String userid) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }

        // Only non-null responses are acted on, so a call that ends with an error and no response
        // shows nothing. Data reaches the view only while it is attached.
        modelObservable = mManager.getShoppingCartList(userid).subscribe(new ApiObserver<ApiResponsible<ShoppingCartVO>>() {
            @Override
            protected void onResponse(ApiResponsible<ShoppingCartVO> response, Throwable e) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            getView().getShoppingCart(response.getResponse());
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 根据商家 ID 获取对应的对象
     *
     * @param list
     * @param id
     */
    public ShoppingCartHeadItemVO getGroupBean(List<ShoppingCartItemVO> list, String id) {
        // Returns the first head row (type 0) whose itemId equals id, or null when none matches.
        // Heads need a non-null itemId because equals is called on it.
        for (ShoppingCartItemVO shoppingCartItemVO : list) {
            if (shoppingCartItemVO.getItemType() == 0 && shoppingCartItemVO.getItemId().equals(id)) {
                return (ShoppingCartHeadItemVO) shoppingCartItemVO;
            }
        }
        return null;
    }

    /**
     * 根据 groupPosition 获取子对象
     *
     * @param list
     * @param groupPosition
     */
    public List<ShoppingCartGoodsItemVO> getChildList(List<ShoppingCartItemVO> list, int groupPosition) {
        List<ShoppingCartGoodsItemVO> childList = new ArrayList<>();
        for (ShoppingCartItemVO childVO : list) {
            // Children are type 1 rows sharing the itemId of the row at groupPosition. For
            // example, rows [head s1, goods s1, goods s1, head s2, goods s2] with groupPosition 0
            // give the two s1 goods. groupPosition must be a valid index, or get throws.
            if (TextUtils.equals(childVO.getItemId(), list.get(groupPosition).getItemId()) && childVO.getItemType() == 1) {
                childList.add((ShoppingCartGoodsItemVO) childVO);
            }
        }

        return childList;
    }

    /**
     * 根据 groupId 获取 GroupPosition
     *
     * @param list
     * @param id
     * @return
     */
    public int getGroupPosition(List<ShoppingCartItemVO> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getItemType() == 0 && list.get(i).getItemId().equals(id)) {
                return i;
            }
        }

        // When no head matches, the result is 0, the same as a head found at the first row.
        return 0;
    }


    /**
     * 设置gruop的CheckBox是否被点击
     *
     * @param groupPosition
     * @param isChecked
     */
    public void setGroupCheck(HashMap<String, String> selectMap, List<ShoppingCartItemVO> list, String groupPosition, boolean isChecked) {
        // groupPosition holds a shop itemId here and is matched against head rows. Every matching
        // head is flagged and has its selection record updated.
        for (ShoppingCartItemVO itemVO : list) {
            if (itemVO.getItemType() == 0 && itemVO.getItemId().equals(groupPosition)) {
                itemVO.setChecked(isChecked);

                setSelectShopMap(selectMap, itemVO, isChecked);
            }
        }
    }

    /**
     * 更新 item 的选中记录并保存到本地
     *
     * @param itemVO
     */
    public void setSelectShopMap(HashMap<String, String> selectMap, ShoppingCartItemVO itemVO, boolean isChecked) {
        // Checked heads are keyed by itemId and checked goods by their attrId, both with the value
        // "true", and then the whole map is saved. Other item types add nothing but still trigger
        // a save.
        if (isChecked) {
            if (itemVO.getItemType() == 0) {
                selectMap.put(itemVO.getItemId(), "true");
            } else if (itemVO.getItemType() == 1) {
                ShoppingCartGoodsItemVO goodsItemVO = (ShoppingCartGoodsItemVO) itemVO;
                // Type 1 rows must be ShoppingCartGoodsItemVO instances carrying attrs, or this
                // cast or the getAttrId call fails.
                selectMap.put(goodsItemVO.getAttrs().getAttrId(), "true");
            }

            UserSpfManager.getInstance().shopSelectMap(selectMap);
        } else {
            // Unchecking scans the map and removes the matching key through the iterator, which
            // avoids ConcurrentModificationException. The map is saved after each removal and is
            // left unsaved when nothing matched.
            Iterator<Map.Entry<String, String>> it = selectMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();

                if (itemVO.getItemType() == 0) {
                    if (itemVO.getItemId().equals(entry.getKey())) {
                        if (!isChecked) {
                            it.remove();

                            UserSpfManager.getInstance().shopSelectMap(selectMap);
                        }
                    }
                } else if (itemVO.getItemType() == 1) {
                    ShoppingCartGoodsItemVO goodsItemVO = (ShoppingCartGoodsItemVO) itemVO;

                    if (goodsItemVO.getAttrs().getAttrId().equals(entry.getKey())) {
                        if (!isChecked) {
                            it.remove();

                            UserSpfManager.getInstance().shopSelectMap(selectMap);
                        }
                    }
                }
            }
        }
    }

    /**
     * 从本地选中记录中移除指定的 attrId
     *
     * @param attrIdList
     */
    public void updateShopSelectMap(HashMap<String, String> selectMap, List<String> attrIdList) {
        // For each attrId, the map is scanned and the matching entry removed, saving after each
        // removal; an empty list leaves map and storage untouched. For example, ids [a, b] over
        // the map {a, c} remove a, save once, and leave {c}.
        if (attrIdList.size() > 0) {
            for (int i = 0; i < attrIdList.size(); i++) {
                Iterator<Map.Entry<String, String>> it = selectMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    if (attrIdList.get(i).equals(entry.getKey())) {
                        it.remove();

                        UserSpfManager.getInstance().shopSelectMap(selectMap);
                    }
                }
            }
        }
    }

    /**
     * 购物车减
     *
     * @param attrId
     */
    public void shoppingCartDecrement(final String attrId) {
        // Offline, the view gets the same error callback as a failed request and nothing is sent.
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            getView().quantityModificationGoodsError();
            return;
        }

        // The signature covers attrId, the quantity "1" and this timestamp in that order. Any
        // change to those parameter values must be mirrored in the getIfsign input.
        String timeStamp = TimeUtil.getTimeStamp();

        Map<String, Object> params = new HashMap<>();
        params.put("attrId", attrId);
        params.put("quantity", "1");
        params.put("ifts", timeStamp);
        params.put("ifsign", HttpUtils.getIfsign(new String[]{attrId, "1", timeStamp}));

        modelObservable = mManager.shoppingCartDecrement(params).subscribe(new ApiObserver<ApiResponse>() {

            @Override
            protected void onResponse(ApiResponse response, Throwable e) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            // Success reports 1 to the view, while the increment path reports 2,
                            // so one view callback serves both directions.
                            getView().quantityModificationGoods(1);
                        }
                    } else {
                        if (getView() != null) {
                            getView().quantityModificationGoodsError();
                        }
                        WinToast.toast(response.getErrorMessage());
                    }
                }

                // A transport error also reaches the view, independently of the response branch
                // above.
                if (e != null) {
                    if (getView() != null) {
                        getView().quantityModificationGoodsError();
                    }
                }
            }
        });
    }

    /**
     * 购物车加
     *
     * @param attrId
     */
    public void shoppingCartIncrement(final String attrId) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            getView().quantityModificationGoodsError();
            return;
        }

        // Signed the same way as the decrement request: attrId, "1", then the timestamp.
        String timeStamp = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        params.put("attrId", attrId);
        params.put("quantity", "1");
        params.put("ifts", timeStamp);
        params.put("ifsign", HttpUtils.getIfsign(new String[]{attrId, "1", timeStamp}));

        modelObservable = mManager.shoppingCartIncrement(params).subscribe(new ApiObserver<ApiResponse>() {

            @Override
            protected void onResponse(ApiResponse response, Throwable e) {
                // A rejected or failed call also tells the view, which then takes taps again.
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            getView().quantityModificationGoods(2);
                        }
                    } else {
                        if (getView() != null) {
                            getView().quantityModificationGoodsError();
                        }
                        WinToast.toast(response.getErrorMessage());
                    }
                }
                if (e != null && getView() != null) {
                    getView().quantityModificationGoodsError();
                }
            }
        });
    }

    /**
     * 购物车批量删除商品
     *
     * @param attrIds
     */
    public void shoppingCartBatchdelete(String attrIds, int tag) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }

        // The dialog is shown before the request and hidden first thing in the callback, whatever
        // the outcome.
        showLoadingDialog(context.getResources().getString(R.string.add_loading));

        String timeStamp = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        // attrIds is sent and signed as a single string, exactly as the caller built it.
        params.put("attrIds", attrIds);
        params.put("ifts", timeStamp);
        params.put("ifsign", HttpUtils.getIfsign(new String[]{attrIds, timeStamp}));

        modelObservable = mManager.shoppingCartBatchdelete(params).subscribe(new ApiObserver<ApiResponse>() {

            @Override
            protected void onResponse(ApiResponse response, Throwable e) {
                hideLoadingDialog();

                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            WinToast.toast(R.string.delete_success);
                            // The success toast and callback both need an attached view, and tag
                            // is handed back to it unchanged.
                            getView().batchDeletingGoods(tag);
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    /**
     * 选中促销
     *
     * @param attrId
     * @param slspId
     */
    public void salesPromotion(String attrId, String slspId) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }

        String timeStamp = TimeUtil.getTimeStamp();
        Map<String, Object> params = new HashMap<>();
        // This request uses the lowercase key attrid, unlike the attrId key of the quantity calls.
        // The signature covers attrId, slspId and the timestamp in that order.
        params.put("attrid", attrId);
        params.put("slspid", slspId);
        params.put("ifts", timeStamp);
        params.put("ifsign", HttpUtils.getIfsign(new String[]{attrId, slspId, timeStamp}));

        modelObservable = mManager.salesPromotion(params).subscribe(new ApiObserver<ApiResponse>() {

            @Override
            protected void onResponse(ApiResponse response, Throwable e) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getView() != null) {
                            // The view is notified without any payload from the response.
                            getView().getSalesPromotion();
                        }
                    } else {
                        WinToast.toast(response.getErrorMessage());
                    }
                }
            }
        });
    }

    //取消订阅
    public void cancelCall() {
        // Does nothing before any request has been made. Otherwise it stops only the subscription
        // stored last.
        if (modelObservable != null) {
            modelObservable.unSubscribe();
        }
    }
}
