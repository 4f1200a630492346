/*
 * Holds three string values (can_receive, my_shopping_money and msg), each exposed through a plain
 * getter and setter with no checks, conversion or defaults, so unset fields stay null.
 */
package com.bellaren.www.app.home.bean;

public class CouponReceiveVO {

	private String can_receive;
	private String my_shopping_money;
    private String msg;

    public String getCan_receive() {
        return can_receive;
    }

    public void setCan_receive(String can_receive) {
        this.can_receive = can_receive;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

	public String getMy_shopping_money() {
		return my_shopping_money;
	}

	public void setMy_shopping_money(String my_shopping_money) {
		this.my_shopping_money = my_shopping_money;
	}
}
