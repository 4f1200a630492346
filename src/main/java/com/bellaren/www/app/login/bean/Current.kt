/*
 * Holds one account's fields as strings, plus a mutable isCheck flag that starts false.
 */
package com.bellaren.www.app.login.bean

data class Current(
    val balance: String,
    val can_choose: String,
    val level: String,
    val mobile: String,
    val nickname: String,
    val uid: String,
    val underway_orders_num: String,
    var isCheck: Boolean = false
)
