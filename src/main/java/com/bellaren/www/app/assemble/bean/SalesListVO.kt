/*
 * Wraps a non-null list of SalesListBean, with equality comparing the whole list.
 */
package com.bellaren.www.app.assemble.bean

data class SalesListVO(
    val list: List<SalesListBean>
)
