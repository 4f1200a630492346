/*
 * Groups one string per order status, plus refund_num, all left unparsed here.
 */
package com.bellaren.www.app.luckdraw.bean

data class OrderStatusNumVO(
    val STATUS_FINISHED: String,
    val STATUS_HAS_SHIPMENT: String,
    val STATUS_WAIT_PAY: String,
    val STATUS_WAIT_SHIPMENT: String,
    val refund_num: String
)
