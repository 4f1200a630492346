/*
 * Callback through which the consignment order detail page receives the details of one order.
 */
package com.bellaren.www.app.order.view;

import com.bellaren.www.app.order.bean.ConsignmentOrderDetailVO;

/**
 * 代销订单详情页面回调
 */
public interface ConsignmentOrderDetailView {
    void getConsignmentOrderDetail(ConsignmentOrderDetailVO.DetailBean detailBean);
}
