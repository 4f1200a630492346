/*
 * Represents a goods row in the cart. It adds its attribute bean, whose attrId keys the saved
 * selection map, and the id of the promotion it belongs to.
 */
package com.bellaren.www.app.shopcart.bean;

/**
 * 购物车中的子条目的VO类
 *
 */

public class ShoppingCartGoodsItemVO extends ShoppingCartItemVO {

    private ShoppingCartVO.ListBean.AttrsBean attrs;

    private String slspid;

    public ShoppingCartVO.ListBean.AttrsBean getAttrs() {
        return attrs;
    }

    public void setAttrs(ShoppingCartVO.ListBean.AttrsBean attrs) {
        this.attrs = attrs;
    }

    public String getSlspid() {
        return slspid;
    }

    public void setSlspid(String slspid) {
        this.slspid = slspid;
    }
}
