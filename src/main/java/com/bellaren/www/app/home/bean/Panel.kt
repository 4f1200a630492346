/*
 * Holds two amounts as text: the settled amount and the amount still awaiting settlement.
 */
package com.bellaren.www.app.home.bean

data class Panel(
    val has_settled_amount: String,
    val wait_settlement_amount: String
)
