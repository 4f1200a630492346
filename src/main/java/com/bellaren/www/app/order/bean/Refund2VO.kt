/*
 * Groups a refund id, status and type values, their descriptions, and attrs.
 */
package com.bellaren.www.app.order.bean

data class Refund2VO(val attrs: List<Attr>, val refund_id: String, val status: String, val status_desc: String, val type: String, val type_desc: String)
