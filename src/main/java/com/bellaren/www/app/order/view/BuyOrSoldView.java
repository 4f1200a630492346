/*
 * Callbacks that the buyer order list page implements. Through them it receives order and refund
 * pages, order counts, the data to continue a payment with the chosen platform and refund form
 * data, plus calls asking it to query the payment status, to react to a cancel and to refresh.
 */
package com.bellaren.www.app.order.view;

import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.order.bean.OrderCountVO;
import com.bellaren.www.app.order.bean.OrderListVO;
import com.bellaren.www.app.order.bean.RefundApplyDataBean;
import com.bellaren.www.app.order.bean.RefundVO;

/**
 * 买家订单列表页面回调
 */
public interface BuyOrSoldView {
    void loadResult(OrderListVO orderListVO, boolean isload);

    void refreshOrderCount(OrderCountVO orderCountVO);

    void setRefundData(RefundVO refundVO, boolean isload);

    void continueToPay(ContinueToPayVO continueToPayVO, String pay_platform);

    void queryOrderStatus();

    void cancelSuccess();

    void setRefundApplyData(RefundApplyDataBean refundApplyData);

    void RefreshData();
}
