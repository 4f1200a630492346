/*
 * Wraps one goods entry of an order, reusing OrderListVO.ListBean.AttrsBean, as a list item under
 * the shared OrderListBeanVO base.
 */
package com.bellaren.www.app.order.bean;

/**
 * 订单商品信息详情
 */
public class OrderListGoodsVO extends OrderListBeanVO {
    private OrderListVO.ListBean.AttrsBean goods;

    public OrderListVO.ListBean.AttrsBean getGoods() {
        return goods;
    }

    public void setGoods(OrderListVO.ListBean.AttrsBean goods) {
        this.goods = goods;
    }
}
