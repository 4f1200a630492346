/*
 * Callback through which the review list page receives the goods to review.
 */
package com.bellaren.www.app.order.view;

import com.bellaren.www.app.order.bean.OrderEvaluationListVO;

/**
 * 订单商品评价列表页面回调
 */
public interface OrderEvaluateListView {
    void getOrderEvaluateList(OrderEvaluationListVO orderEvaluationListVO);
}
