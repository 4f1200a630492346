/*
 * Callbacks the presenter calls on success: a goods page, the cart's total quantity after an add,
 * and a price description.
 */
package com.bellaren.www.app.shopcart.view

import com.bellaren.www.app.shopcart.bean.MoneyDescVO
import com.bellaren.www.app.shopcart.bean.SalesPromotionGoodsVO

interface SalesPromotionView {
    fun getSalesPromotionGoods(salesPromotionGoodsVO: SalesPromotionGoodsVO)
    fun getShopCartNumber(totalQuantity: String)
    fun getMoneyDesc(moneyDescVO: MoneyDescVO)
}
