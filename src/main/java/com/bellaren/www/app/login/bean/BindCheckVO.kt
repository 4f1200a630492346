/*
 * Pairs two Current account records with a status, a message and two display texts.
 */
package com.bellaren.www.app.login.bean

data class BindCheckVO(
    val current: Current,
    val stat: String,
    val stat_msg: String,
    val target: Current,
    val sub_title: String,
    val notice_text: String
)
