/*
 * Downloads the city list in the background and stores it in user preferences under the key city,
 * with no loading dialog and no result handed back to the caller.
 */
package com.bellaren.www.app.utils;

import com.bellaren.www.app.R;
import com.bellaren.www.app.currency.bean.CityVO;
import com.bellaren.www.app.http.ApiObserver;
import com.bellaren.www.app.http.ApiResponsible;
import com.bellaren.www.app.http.Manager;
import com.bellaren.www.app.storage.UserSpfManager;

/**
 * 获取城市信息并缓存
 */
public class GetCityDataUtils {

    /**
     * When the network is down it toasts and leaves the cached list as it is.
     */
    public static void getCityData() {
        if (!Utils.isNetWorkAvailable()) {
            WinToast.toast(R.string.network_error_info);
            return;
        }

        Manager.getInstance().getCity().subscribe(new ApiObserver<ApiResponsible<CityVO>>() {
            @Override
            protected void onResponse(ApiResponsible<CityVO> apiResponsible, Throwable t) {
                // A refused or failed request (no payload) keeps the cached list.
                if (apiResponsible != null && apiResponsible.isSuccess()) {
                    UserSpfManager.getInstance().putListData("city", apiResponsible.getResponse().getList());
                }
            }
        });
    }
}
