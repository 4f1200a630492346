/*
 * Holds one goods entry whose six fields are all read-only strings, including price and amount.
 */
package com.bellaren.www.app.assemble.bean

data class GoodsItem(
        val id: String,
        val img: String,
        val name: String,
        val spec: String,
        val price: String,
        val amount: String
)
