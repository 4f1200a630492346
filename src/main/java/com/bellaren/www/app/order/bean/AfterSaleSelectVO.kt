/*
 * Pairs a nullable title with a mutable selection flag that starts false.
 */
package com.bellaren.www.app.order.bean

data class AfterSaleSelectVO(var title: String? = null, var isSelect: Boolean = false)
