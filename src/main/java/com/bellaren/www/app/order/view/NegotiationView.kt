/*
 * Receives the consultation list and reports either success or an error.
 */
package com.bellaren.www.app.order.view

import com.bellaren.www.app.order.bean.ConsultVO

interface NegotiationView {
    fun getConsultList(bean: List<ConsultVO>)
    fun releaseSuccess()
    fun getComError()
}
