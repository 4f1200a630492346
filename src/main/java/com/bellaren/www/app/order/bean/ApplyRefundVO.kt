/*
 * Bundles refund items, a trade number, fee strings and reason texts.
 */
package com.bellaren.www.app.order.bean

data class ApplyRefundVO(
    val attrs: List<Attr>,
    val out_trade_no: String,
    val refund_fee: String,
    val refund_fee_desc: String,
    val refund_reasons: List<String>
)
