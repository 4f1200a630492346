/*
 * Declares a result method taking a VideoVO plus a refresh flag, and a no-argument error method.
 */
package com.bellaren.www.app.goods.view;

import com.bellaren.www.app.goods.bean.VideoVO;

public interface VideoShowView {

    /**
     * 获取商品详情
     *
     * @param vo
     * @param isRefresh
     */
    void getGoodsDetailsList(VideoVO vo, boolean isRefresh);

    void getVideoError();
}
