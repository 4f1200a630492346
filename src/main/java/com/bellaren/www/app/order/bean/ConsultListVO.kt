/*
 * Wraps a list of consult entries in one object.
 */
package com.bellaren.www.app.order.bean

data class ConsultListVO(
    val list: List<ConsultVO>
)
