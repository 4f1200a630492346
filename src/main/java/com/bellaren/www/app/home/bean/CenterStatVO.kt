/*
 * Immutable holder of three non-null Income records, each with four String fields.
 */
package com.bellaren.www.app.home.bean

data class CenterStatVO(
        val income : Income,
        val p_p : Income,
        val t_p : Income
)
