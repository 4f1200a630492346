/*
 * Callback that receives the group detail for a shared group.
 */
package com.bellaren.www.app.assemble.view

import com.bellaren.www.app.assemble.bean.TuanDetailVO

/**
 * @Description ：分享拼团详情
 */
interface GroupDetailsOpenView {
    fun getGroupDetailOpen(tuanDetailVO: TuanDetailVO)
}
