/*
 * Holds a single totalQuantity value, kept as a string.
 */
package com.bellaren.www.app.goods.bean;

public class AddOrEditShopCartVO {

    private String totalQuantity;

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }
}
