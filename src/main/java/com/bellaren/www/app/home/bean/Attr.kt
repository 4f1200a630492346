/*
 * Immutable data class of seven non-null String fields, with price and quantity kept as text.
 */
package com.bellaren.www.app.home.bean

data class Attr(
        val img : String,
        val name : String,
        val price : String,
        val quantity : String,
        val spec : String,
        val is_refunding : String,
        val goodsid : String
)
