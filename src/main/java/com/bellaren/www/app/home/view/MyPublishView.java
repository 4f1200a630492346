/*
 * Callbacks delivering a MyPublishVO and signalling a goods-status change.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.MyPublishVO;

public interface MyPublishView {
    void getMyPublish(MyPublishVO myPublishVO);
    //修改商品状态
    void setGoodsStatus();
}
