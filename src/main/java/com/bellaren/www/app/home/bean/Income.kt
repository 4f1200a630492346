/*
 * Immutable holder of four non-null String values; nothing here parses them as numbers.
 */
package com.bellaren.www.app.home.bean

data class Income(
        val lastmonth : String,
        val month : String,
        val today : String,
        val yesterday : String
)
