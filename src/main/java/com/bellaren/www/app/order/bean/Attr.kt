/*
 * Describes one order item with fee, status and quantity values, all kept as strings.
 */
package com.bellaren.www.app.order.bean

import java.io.Serializable

data class Attr(
        val can_refund_fee: String,
        val id: String,
        val img: String,
        val spec: String,
        val is_allow_refund: String,
        val is_refunding: String,
        val is_shipping: String,
        val name: String,
        val quantity: String,
        var isSelect: Boolean = false,
        val refund_fee: String
) : Serializable
