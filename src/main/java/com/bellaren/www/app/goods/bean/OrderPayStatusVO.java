/*
 * Holds one is_payed string with its getter and setter; the value is stored unchecked.
 */
package com.bellaren.www.app.goods.bean;

public class OrderPayStatusVO {

    private String is_payed;

    public String getIs_payed() {
        return is_payed;
    }

    public void setIs_payed(String is_payed) {
        this.is_payed = is_payed;
    }
}
