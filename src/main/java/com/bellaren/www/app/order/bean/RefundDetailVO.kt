/*
 * Immutable data class for one refund's details; every property is a non-null String except attrs,
 * a List of Attr, and the data class supplies equals, hashCode and copy.
 */
package com.bellaren.www.app.order.bean

data class RefundDetailVO(
    val apply_time: String,
    val attrs: List<Attr>,
    val refund_address: String,
    val refund_fee: String,
    val refund_id: String,
    val refund_no: String,
    val refund_post_fee: String,
    val refund_reason: String,
    val refuse_reason: String,
    val status: String,
    val status_desc: String,
    val status_text: String,
    val out_trade_no: String,
    val type: String,
    val is_shipped: String
)
