/*
 * Data class wrapping a list of ListBean; list is a var, so it can be reassigned.
 */
package com.bellaren.www.app.assemble.bean

data class UserBillsVO(
    var list: List<ListBean>
)
