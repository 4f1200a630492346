/*
 * Callback through which the consignment order list page receives the orders of a loaded page.
 */
package com.bellaren.www.app.order.view;

import com.bellaren.www.app.order.bean.ConsignmentOrderVO;

import java.util.List;

/**
 * 代销订单列表页面回调
 */
public interface ConsignmentOrderListView {
    void getConsignmentOrderList(List<ConsignmentOrderVO.ListBean> listBeans);
}
