/*
 * Declares the callbacks a shopping cart screen receives: cart data, deletion count, new quantity
 * or a failed quantity change, and promotion loading.
 */
package com.bellaren.www.app.shopcart.view;

import com.bellaren.www.app.shopcart.bean.ShoppingCartVO;

public interface ShoppingCartView {
    /**
     * 获取购物车数据回调
     *
     * @param shoppingCartVO 购物车商品数据
     */
    void getShoppingCart(ShoppingCartVO shoppingCartVO);

    /**
     * 删除商品回调
     */
    void batchDeletingGoods(int count);

    /**
     * 加减购物车回调
     *
     * @param productCount 商品最新数量
     */
    void quantityModificationGoods(int productCount);

    /**
     * Called when a quantity change fails; unlike the success callback it carries no count.
     */
    void quantityModificationGoodsError();

    /**
     * 获取活动
     */
    void getSalesPromotion();

}
