/*
 * Receives the result of a return shipment submit from ReturnLogisticsPersenter: success or error.
 */
package com.bellaren.www.app.order.view

interface ReturnLogisticsView {
    fun releaseSuccess()
    fun getComError()
}
