/*
 * Callback that gives the consignment order pages each status with its name and count.
 */
package com.bellaren.www.app.order.view;

import com.bellaren.www.app.order.bean.StatusWithCountVO;

import java.util.List;

/**
 * 代销订单状态及数量回调
 */
public interface StatusWithCountView {
    void getStatusWithCount(List<StatusWithCountVO.ListBean> listBeans);
}
