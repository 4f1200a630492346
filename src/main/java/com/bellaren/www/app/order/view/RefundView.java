/*
 * Callbacks that give the refund page its form data and tell it when an application has finished.
 */
package com.bellaren.www.app.order.view;

import com.bellaren.www.app.order.bean.RefundApplyDataBean;

/**
 * 申请退款页面回调
 */
public interface RefundView {
    void loadComplete(RefundApplyDataBean refundApplyDataBean);

    void applyComlete();
}
