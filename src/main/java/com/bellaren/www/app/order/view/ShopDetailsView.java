/*
 * Callbacks that the order detail page implements: the order to show, a refresh, continuing a
 * payment with its type, and a payment status query.
 */
package com.bellaren.www.app.order.view;

import com.bellaren.www.app.goods.bean.ContinueToPayVO;
import com.bellaren.www.app.home.bean.shopDetailBean;

/**
 * 订单详情页面回调
 */
public interface ShopDetailsView {
    void updateUI(shopDetailBean bean);

    void RefreshData();

    void continueToPay(ContinueToPayVO continueToPayVO, String payType);

    void queryOrderStatus();
}
