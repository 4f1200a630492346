/*
 * Immutable data class pairing two non-null strings, avatar and nickname.
 */
package com.bellaren.www.app.order.bean

data class User(
    val avatar: String,
    val nickname: String
)
