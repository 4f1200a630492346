/*
 * Marks one row of a flattened order list: which part of an order it is, plus that order's number
 * and status, so the head, goods and footer rows of one order share out_trade_no.
 */
package com.bellaren.www.app.order.bean;

/**
 * 订单列表行的公共部分（头部、商品、底部）
 */
public class OrderListBeanVO {
    private int itemType; //0 头部 1 商品 2 底部
    private String itemStatus; //订单状态
    private String out_trade_no; //订单编号

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }
}
