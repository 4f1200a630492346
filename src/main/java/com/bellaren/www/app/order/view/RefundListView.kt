/*
 * Receives the loaded list of Refund2VO entries for display.
 */
package com.bellaren.www.app.order.view

import com.bellaren.www.app.order.bean.Refund2VO

interface RefundListView {
    fun getRefundList(list: List<Refund2VO>)
}
