/*
 * Holds three string fields: an avatar, a code and a nickname.
 */
package com.bellaren.www.app.login.bean

data class InviterVO(
    val avatar: String,
    val code: String,
    val nickname: String
)
