/*
 * Receives results from VersionUpdatePresenter: the VersionUpdateVO, the cart total as a String,
 * and each stored AdvertisementVO it reads.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.greendao.AdvertisementVO;
import com.bellaren.www.app.home.bean.VersionUpdateVO;

public interface VersionUpdateView {

    //版本更新
    void getVersion(VersionUpdateVO versionUpdateVO);

    //获取购物车总数量
    void getTotalQuantity(String total);

    void queueAdvertisementList(AdvertisementVO mAdvertisementVO);
}
