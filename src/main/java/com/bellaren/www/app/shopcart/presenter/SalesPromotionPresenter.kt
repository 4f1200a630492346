/*
 * Loads pages of promotion goods, adds promoted items to the shopping cart and asks for a computed
 * price, all through Manager calls. Each method first checks the network and toasts an error if it
 * is down. Otherwise it subscribes an ApiObserver that passes a successful result to the view or
 * toasts the server's error message. All three calls store their subscription in one shared field,
 * which cancelCall uses.
 */
package com.bellaren.www.app.shopcart.presenter

import com.bellaren.www.app.R
import com.bellaren.www.app.base.BaseActivity
import com.bellaren.www.app.base.BasePresenter
import com.bellaren.www.app.goods.bean.AddOrEditShopCartVO
import com.bellaren.www.app.http.ApiObserver
import com.bellaren.www.app.http.ApiResponsible
import com.bellaren.www.app.http.HttpUtils
import com.bellaren.www.app.http.Manager
import com.bellaren.www.app.http.ModelObservable
import com.bellaren.www.app.shopcart.bean.MoneyDescVO
import com.bellaren.www.app.shopcart.bean.SalesPromotionGoodsVO
import com.bellaren.www.app.shopcart.view.SalesPromotionView
import com.bellaren.www.app.storage.UserSpfManager
import com.bellaren.www.app.utils.TimeUtil
import com.bellaren.www.app.utils.Utils
import com.bellaren.www.app.utils.WinToast
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.json.JSONException
import org.json.JSONObject

class SalesPromotionPresenter(view: SalesPromotionView?, activity: BaseActivity?)
    : BasePresenter<SalesPromotionView, BaseActivity>(view, activity) {

    /**
     * Each call overwrites this field, so only the most recently started request can be cancelled
     * by cancelCall; earlier ones keep running.
     */
    private var modelObservable: ModelObservable<*>? = null
    private val mManager = Manager.getInstance()


    /**
     * 特价促销页获取数据
     */
    fun getSalesPromotionGoods(refreshLayout: RefreshLayout, isRefresh: Boolean, id: String, page: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            // The refresh layout must still be told to stop here, or its refresh or load-more
            // indicator would keep spinning after the offline toast.
            if (isRefresh) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            return
        }
        val obs = object : ApiObserver<ApiResponsible<SalesPromotionGoodsVO>>() {
            override fun onResponse(response: ApiResponsible<SalesPromotionGoodsVO>?,
                                    throwable: Throwable?) {
                // The indicator is finished before the null check, so it stops even when no
                // response arrives.
                if (isRefresh) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                }
                // A null response returns quietly, with no toast and no view callback.
                if (response == null) {
                    return
                }
                if (response.isSuccess) {
                    view?.getSalesPromotionGoods(response.response)
                } else {
                    WinToast.toast(response.errorMessage)
                }
            }
        }
        modelObservable = mManager.getSalesPromotionGoods(id, page).subscribe(obs)
    }

    /**
     * 加入或修改购物车
     */
    fun addOrEditShoppingCart(listof: String, slspId: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        // The dialog is closed as the first step of onResponse, before either branch runs.
        showLoadingDialog(activity.getString(R.string.add_loading))
        val time = TimeUtil.getTimeStamp()
        val type = ""
        val map = HashMap<String, Any>()
        map["data"] = listof
        map["type"] = type
        map["slspid"] = slspId
        map["ifts"] = time
        // The signature is built from the same four values put into the map, in this order;
        // changing one of them in the map after this line would leave ifsign out of step.
        val ifsign = HttpUtils.getIfsign(arrayOf(listof, type, slspId, time))
        map["ifsign"] = ifsign

        val obs = object : ApiObserver<ApiResponsible<AddOrEditShopCartVO>>() {
            override fun onResponse(response: ApiResponsible<AddOrEditShopCartVO>?, throwable: Throwable?) {
                hideLoadingDialog()
                if (response == null) {
                    return
                }
                if (response.isSuccess) {
                    if (view != null) {
                        WinToast.toast(R.string.add_success)
                        val spf = UserSpfManager.getInstance()
                        // Every top-level key of the listof JSON object is marked "true" in the
                        // stored selection map, which is then saved; for example, {"a":…,"b":…}
                        // stores a="true" and b="true" and keeps the other entries.
                        val shopSelectMap = spf.getShopSelectMap()
                        try {
                            val jsonObject = JSONObject(listof)
                            val keys = jsonObject.keys()
                            while (keys.hasNext()) {
                                val key = keys.next()
                                shopSelectMap[key] = "true"
                            }
                            UserSpfManager.getInstance().shopSelectMap(shopSelectMap)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // The view was checked for null above, so the non-null assertion holds
                        // within this branch.
                        view!!.getShopCartNumber(response.response.totalQuantity)
                    }
                } else {
                    WinToast.toast(response.errorMessage)
                }
            }
        }
        modelObservable = mManager.addOrEditShoppingCart(map).subscribe(obs)
    }

    /**
     * 特价促销计算价格
     */
    fun getMoneyDesc(slspId: String, listof: String) {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info)
            return
        }
        val obs = object : ApiObserver<ApiResponsible<MoneyDescVO>>() {
            override fun onResponse(response: ApiResponsible<MoneyDescVO>?, throwable: Throwable?) {
                if (response == null) {
                    return
                }
                if (response.isSuccess) {
                    view?.getMoneyDesc(response.response)
                } else {
                    WinToast.toast(response.errorMessage)
                }
            }
        }
        modelObservable = mManager.getMoneyDesc(slspId, listof).subscribe(obs)
    }

    /**
     * This unsubscribes only the last stored request; it does nothing if no request has been
     * started.
     */
    fun cancelCall() {
        modelObservable?.unSubscribe()
    }
}
