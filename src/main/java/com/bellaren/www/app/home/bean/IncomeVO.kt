/*
 * Holds one income record: its amount as text, attributes, identifiers and status.
 */
package com.bellaren.www.app.home.bean

data class IncomeVO(
    val amount: String,
    val attrs: List<Attr>,
    val id: String,
    val out_trade_no: String,
    val status: String
)
