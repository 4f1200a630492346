/*
 * Immutable user record holding uid, nickname and avatar, all as strings.
 */
package com.bellaren.www.app.luckdraw.bean

data class PathUserVO(
        val uid: String,
        val nickname: String,
        val avatar: String
)
