/*
 * Callbacks that the seller order list page implements: order and refund pages, order counts, a
 * cancel notice, and loadComplete, which carries no data.
 */
package com.bellaren.www.app.order.view;

import com.bellaren.www.app.order.bean.OrderCountVO;
import com.bellaren.www.app.order.bean.OrderListVO;
import com.bellaren.www.app.order.bean.RefundVO;

/**
 * 卖家订单列表页面回调
 */
public interface MySoldView {
    void loadComplete();

    void loadResult(OrderListVO orderListVO, boolean isload);

    void refreshOrderCount(OrderCountVO orderCountVO);

    void setRefundData(RefundVO refundVO, boolean isload);

    void cancelSuccess();
}
