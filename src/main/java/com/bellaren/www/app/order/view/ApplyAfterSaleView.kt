/*
 * Callbacks for the after-sale screen: refund data loaded, a submit that succeeded with its refund
 * id, or an error.
 */
package com.bellaren.www.app.order.view

import com.bellaren.www.app.order.bean.ApplyRefundVO

interface ApplyAfterSaleView {
    fun getApplyRefund(bean: ApplyRefundVO)
    fun releaseSuccess(refundId: String)
    fun getComError()
}
