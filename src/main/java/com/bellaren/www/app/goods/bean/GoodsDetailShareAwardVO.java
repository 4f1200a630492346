/*
 * Plain holder for two strings, received_money and msg, each with a getter and setter; neither is
 * parsed or checked.
 */
package com.bellaren.www.app.goods.bean;

public class GoodsDetailShareAwardVO {

    private String received_money;
    private String msg;

    public String getReceived_money() {
        return received_money;
    }

    public void setReceived_money(String received_money) {
        this.received_money = received_money;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
