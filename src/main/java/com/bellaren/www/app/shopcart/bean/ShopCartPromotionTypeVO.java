/*
 * Represents a cart row for one promotion. It extends the common cart item with the promotion id,
 * the promotion details bean, and the goods rows grouped under that promotion. All three are plain
 * fields set and read through accessors.
 */
package com.bellaren.www.app.shopcart.bean;

import java.util.List;

/**
 * 购物车中的促销条目
 *
 */
public class ShopCartPromotionTypeVO extends ShoppingCartItemVO {

    // 促销 ID
    private String slspid;

    /**
     * Promotion details, typed as the bean nested inside the cart response's list and group beans.
     */
    private ShoppingCartVO.ListBean.SlspGroupsBean.SlspInfoBean slspInfoBean;

    // 该促销下的商品
    private List<ShoppingCartGoodsItemVO> shoppingCartGoodsList;

    public String getSlspid() {
        return slspid;
    }

    public void setSlspid(String slspid) {
        this.slspid = slspid;
    }

    public ShoppingCartVO.ListBean.SlspGroupsBean.SlspInfoBean getSlspInfoBean() {
        return slspInfoBean;
    }

    public void setSlspInfoBean(ShoppingCartVO.ListBean.SlspGroupsBean.SlspInfoBean slspInfoBean) {
        this.slspInfoBean = slspInfoBean;
    }

    public List<ShoppingCartGoodsItemVO> getShoppingCartGoodsList() {
        return shoppingCartGoodsList;
    }

    public void setShoppingCartGoodsList(List<ShoppingCartGoodsItemVO> shoppingCartGoodsList) {
        this.shoppingCartGoodsList = shoppingCartGoodsList;
    }
}
