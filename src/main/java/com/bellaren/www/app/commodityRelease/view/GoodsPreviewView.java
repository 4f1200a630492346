/*
 * Callbacks a goods-preview screen implements to receive draft details and the product's browse
 * HTML, plus argument-free signals for setting and releasing.
 */
package com.bellaren.www.app.commodityRelease.view;

import com.bellaren.www.app.commodityRelease.bean.AttachDescVO;
import com.bellaren.www.app.commodityRelease.bean.CommodityReleaseVO;

public interface GoodsPreviewView {

    /**
     * 获取草稿箱详情
     * @param releaseVO 草稿箱详情
     */
    void  getPublishInformation(CommodityReleaseVO releaseVO);


    /**
     * Neither this nor releaseSuccess carries data, so each only signals completion.
     */
    void  setSuccess();

    void  releaseSuccess();

    /**
     * 获取商品浏览htmlString
     * @param attachDescVO 商品浏览htmlString
     */
    void getAttachDesc(AttachDescVO attachDescVO);
}
