/*
 * Holds one entry of a relation list as immutable string fields, with value equality and copy from
 * being a data class.
 */
package com.bellaren.www.app.luckdraw.bean

data class RelationItemVO(
        val avatar: String,
        val datetime: String,
        val invite_num: String,
        val level: String,
        val level_icon: String,
        val nickname: String,
        val uid: String
)
