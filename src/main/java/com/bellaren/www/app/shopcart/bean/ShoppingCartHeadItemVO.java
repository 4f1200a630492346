/*
 * Represents the shop head row of the flattened cart list. It holds the shop's nickname and uid,
 * plus the shop's goods, either grouped by promotion or as one plain list. The inherited itemType
 * is 0 for this row, and the inherited itemId and checked hold the shop uid and the row's
 * selection state.
 */
package com.bellaren.www.app.shopcart.bean;

import java.util.List;

/**
 * Shop head row of the shopping cart.
 */
public class ShoppingCartHeadItemVO extends ShoppingCartItemVO {

    private String nickname;
    /**
     * Goods rows whose inherited itemId equals this uid belong to this shop.
     */
    private String uid;
    /**
     * The shop's promotion groups, each with its goods.
     */
    private List<ShopCartPromotionTypeVO> shopCartPromotionTypeVO;
    /**
     * The shop's goods, for lists without promotion groups.
     */
    private List<ShoppingCartGoodsItemVO> shoppingCartGoodsList;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<ShopCartPromotionTypeVO> getShopCartPromotionTypeVO() {
        return shopCartPromotionTypeVO;
    }

    public void setShopCartPromotionTypeVO(List<ShopCartPromotionTypeVO> shopCartPromotionTypeVO) {
        this.shopCartPromotionTypeVO = shopCartPromotionTypeVO;
    }

    public List<ShoppingCartGoodsItemVO> getShoppingCartGoodsList() {
        return shoppingCartGoodsList;
    }

    public void setShoppingCartGoodsList(List<ShoppingCartGoodsItemVO> shoppingCartGoodsList) {
        this.shoppingCartGoodsList = shoppingCartGoodsList;
    }
}
