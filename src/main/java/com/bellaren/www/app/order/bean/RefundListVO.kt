/*
 * Immutable wrapper holding a single non-null List of Refund2VO items.
 */
package com.bellaren.www.app.order.bean

data class RefundListVO(
    val list: List<Refund2VO>
)
