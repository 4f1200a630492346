/*
 * Receives refund details and the notices for cancelling or finishing a refund.
 */
package com.bellaren.www.app.order.view

import com.bellaren.www.app.order.bean.RefundDetailVO

interface RefundDetailView {
    fun getRefundDetail(bean: RefundDetailVO)
    fun cancelRefund()
    fun finishRefund()
}
