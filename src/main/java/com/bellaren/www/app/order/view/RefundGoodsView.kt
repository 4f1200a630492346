/*
 * Receives the attribute list that RefundGoodsPersenter loads for an order.
 */
package com.bellaren.www.app.order.view

import com.bellaren.www.app.order.bean.Attr

interface RefundGoodsView {
    fun getRefundGoods(attrList: List<Attr>)
}
