/*
 * Holds a user's avatar and nickname as two non-null strings.
 */
package com.bellaren.www.app.home.bean

data class UserInfo(
    val avatar: String,
    val nickname: String
)
