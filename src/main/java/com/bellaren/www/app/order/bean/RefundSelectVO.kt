/*
 * Data class pairing a non-null Attr list with one out_trade_no string.
 */
package com.bellaren.www.app.order.bean

data class RefundSelectVO(
    val attrs: List<Attr>,
    val out_trade_no: String
)
