/*
 * Declares a result method taking a GoodsDetailsVO plus a refresh flag, and a no-argument error
 * method.
 */
package com.bellaren.www.app.goods.view;

import com.bellaren.www.app.goods.bean.GoodsDetailsVO;

public interface GoodsDetailsView {

    /**
     * 获取商品详情
     *
     * @param vo
     */
    void getGoodsDetailsList(GoodsDetailsVO vo, boolean isRefresh);

    void getGoodsDetailsError();

}
