/*
 * Data class carrying exactly one non-null String property, refund_id.
 */
package com.bellaren.www.app.order.bean

data class SubmitRefundVO(
    val refund_id: String
)
