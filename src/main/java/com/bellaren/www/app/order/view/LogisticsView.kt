/*
 * Receives loaded logistics data for display; the value is never null.
 */
package com.bellaren.www.app.order.view

import com.bellaren.www.app.order.bean.LogisticsVO

interface LogisticsView {
    fun getLogistics(logisticsBean: LogisticsVO)
}
