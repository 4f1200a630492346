/*
 * Wraps a mutable list of ListBean entries in one value object.
 */
package com.bellaren.www.app.order.bean

data class LogisticsVO(val list: MutableList<ListBean>)
