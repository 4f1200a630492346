/*
 * Callback that receives the group detail after joining.
 */
package com.bellaren.www.app.assemble.view

import com.bellaren.www.app.assemble.bean.TuanDetailVO

/**
 * @Description ：拼团加入详情
 */
interface GroupDetailsView {
    fun getGroupDetail(tuanDetailVO: TuanDetailVO)
}
