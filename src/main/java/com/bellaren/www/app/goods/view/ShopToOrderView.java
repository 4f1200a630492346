/*
 * Declares the payment-confirmation methods: they receive the confirm info, continue-to-pay data
 * with a check string, a created order, a raw payment-status string and a no-argument status-query
 * signal.
 */
package com.bellaren.www.app.goods.view;

import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.goods.bean.OrderCreateVO;
import com.bellaren.www.app.goods.bean.OrderPayConfirmVO;

/**
 * 确认支付视图
 */
public interface ShopToOrderView {

    /**
     * 获取订单支付确认信息
     */
    void getOrderPayConfirm(OrderPayConfirmVO model);

    /**
     * 继续付款
     */
    void continueToPay(ContinueToPayVO model, String check);

    void queryOrderStatus();

    void orderPayStatus(String jsonObject);

    void createOrder(OrderCreateVO vo);
}
