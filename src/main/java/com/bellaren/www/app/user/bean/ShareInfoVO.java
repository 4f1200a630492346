/*
 * Wraps a goods-detail share-info bean; SetUpPresenter unwraps it through getShare_info and passes
 * it to its view.
 */
package com.bellaren.www.app.user.bean;

import com.bellaren.www.app.goods.bean.GoodsDetailVO;

public class ShareInfoVO {
    private GoodsDetailVO.ShareInfoBean share_info;

    public GoodsDetailVO.ShareInfoBean getShare_info() {
        return share_info;
    }

    public void setShare_info(GoodsDetailVO.ShareInfoBean share_info) {
        this.share_info = share_info;
    }
}
