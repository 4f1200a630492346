/*
 * Holds two non-null strings, both required at construction.
 */
package com.bellaren.www.app.order.bean

data class Image(
    val a: String,
    val b: String
)
