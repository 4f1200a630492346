/*
 * Immutable data holder for one listed entry; every field is a String.
 */
package com.bellaren.www.app.assemble.bean

data class SalesListBean(
    val coverimg: String,
    val goodsid: String,
    val name: String,
    val price: String,
    val sales: String
)
