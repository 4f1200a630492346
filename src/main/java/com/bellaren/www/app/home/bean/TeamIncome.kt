/*
 * Has the same three string fields as MyIncome, but is a separate type.
 */
package com.bellaren.www.app.home.bean

data class TeamIncome(
    val amount: String,
    val level: String,
    val nickname: String
)
