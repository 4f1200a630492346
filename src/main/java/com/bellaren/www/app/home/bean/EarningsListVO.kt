/*
 * Mutable holder whose fields all have defaults (itemType 0, the others null), so it can be built
 * with no arguments.
 */
package com.bellaren.www.app.home.bean

data class EarningsListVO(
        var itemType: Int = 0,
        var outTradeNo : String? = null,
        var attrs : Attr? = null,
        var amount : String? = null,
        var status : String? = null
)
