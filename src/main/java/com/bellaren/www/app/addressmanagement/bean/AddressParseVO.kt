/*
 * Holds the parts of one parsed address as immutable values, each a non-null string.
 */
package com.bellaren.www.app.addressmanagement.bean

data class AddressParseVO(
    val addr: String,
    val city: String,
    val consignee: String,
    val dist: String,
    val mobile: String,
    val post_code: String,
    val prov: String
)
