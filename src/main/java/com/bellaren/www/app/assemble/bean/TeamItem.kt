/*
 * Immutable pair of String values, amount and text, with value-based equality.
 */
package com.bellaren.www.app.assemble.bean

data class TeamItem(
    val amount: String,
    val text: String
)
