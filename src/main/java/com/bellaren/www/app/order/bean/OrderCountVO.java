/*
 * Holds the number of orders in each of four states: awaiting payment, awaiting shipment, shipped
 * and in transit, and refund or after-sales. Each count has a plain getter and setter.
 */
package com.bellaren.www.app.order.bean;

/**
 * 获取订单各状态数量的实体类
 */
public class OrderCountVO {
    /**
     * All four counts are strings. A caller doing arithmetic must parse them first, and
     * Integer.parseInt throws on null or non-numeric text.
     */
    private String STATUS_WAIT_PAY; //待支付数量
    private String STATUS_WAIT_SHIPMENT; //待发货数量
    private String STATUS_HAS_SHIPMENT; //运输待收货数量
    private String STATUS_REFUNDING; //退货退款售后数量

    public String getSTATUS_WAIT_PAY() {
        return STATUS_WAIT_PAY;
    }

    public void setSTATUS_WAIT_PAY(String STATUS_WAIT_PAY) {
        this.STATUS_WAIT_PAY = STATUS_WAIT_PAY;
    }

    public String getSTATUS_WAIT_SHIPMENT() {
        return STATUS_WAIT_SHIPMENT;
    }

    public void setSTATUS_WAIT_SHIPMENT(String STATUS_WAIT_SHIPMENT) {
        this.STATUS_WAIT_SHIPMENT = STATUS_WAIT_SHIPMENT;
    }

    public String getSTATUS_HAS_SHIPMENT() {
        return STATUS_HAS_SHIPMENT;
    }

    public void setSTATUS_HAS_SHIPMENT(String STATUS_HAS_SHIPMENT) {
        this.STATUS_HAS_SHIPMENT = STATUS_HAS_SHIPMENT;
    }

    public String getSTATUS_REFUNDING() {
        return STATUS_REFUNDING;
    }

    public void setSTATUS_REFUNDING(String STATUS_REFUNDING) {
        this.STATUS_REFUNDING = STATUS_REFUNDING;
    }
}
