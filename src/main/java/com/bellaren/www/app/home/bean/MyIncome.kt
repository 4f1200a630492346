/*
 * Holds an amount, level and nickname, all plain strings with no validation.
 */
package com.bellaren.www.app.home.bean

data class MyIncome(
    val amount: String,
    val level: String,
    val nickname: String
)
