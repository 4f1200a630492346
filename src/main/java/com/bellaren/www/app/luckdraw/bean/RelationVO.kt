/*
 * Groups a list of RelationItemVO entries and a list of PathUserVO entries with three string
 * fields, all read-only.
 */
package com.bellaren.www.app.luckdraw.bean

data class RelationVO(
        val direct_num: String,
        val indirect_num: String,
        val list: List<RelationItemVO>,
        val total: String,
        val path: List<PathUserVO>
)
