/*
 * Receives logistics details for display; the value may be null.
 */
package com.bellaren.www.app.order.view

import com.bellaren.www.app.order.bean.LogisticsDetailsVO

interface LogisticsDetailsView {
    fun getLogisticsDetails(logisticsDetailsVO: LogisticsDetailsVO?)
}
