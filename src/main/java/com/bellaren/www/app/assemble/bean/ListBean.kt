/*
 * Holds one user with a pay time; all four fields are mutable strings.
 */
package com.bellaren.www.app.assemble.bean

data class ListBean(
        var uid: String,
        var nickname: String,
        var avatar: String,
        var pay_time: String
)
