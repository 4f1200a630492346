/*
 * Filters addresses by keyword for search.
 */
package com.bellaren.www.app.utils

import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO

object ActivityUtils {

    @JvmStatic
    fun fuzzyQuery(list: List<MyReceivingAddressVO.ListBean>,
                   keyword: String): List<MyReceivingAddressVO.ListBean> {
        val collection = ArrayList<MyReceivingAddressVO.ListBean>()
        for (bean in list) {
            val allContent = bean.allContent
            // The match is a case-insensitive substring test on allContent, and matching entries
            // keep their original order.
            if (allContent.contains(keyword, true)) {
                collection.add(bean)
            }
        }
        return collection
    }
}
