/*
 * Represents a cart row for an invalid goods entry, carrying only its attribute bean beyond the
 * base item fields.
 */
package com.bellaren.www.app.shopcart.bean;

/**
 * 购物车已失效的子条目
 *
 */

public class ShoppingCartInvalidVO extends ShoppingCartItemVO {

    private ShoppingCartVO.ListBean.AttrsBean attrs;

    public ShoppingCartVO.ListBean.AttrsBean getAttrs() {
        return attrs;
    }

    public void setAttrs(ShoppingCartVO.ListBean.AttrsBean attrs) {
        this.attrs = attrs;
    }
}
