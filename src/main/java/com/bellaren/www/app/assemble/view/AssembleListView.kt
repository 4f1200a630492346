/*
 * Callback that receives the group list items for display.
 */
package com.bellaren.www.app.assemble.view

import com.bellaren.www.app.assemble.bean.AssembleListVO

/**
 * @Description ：拼团列表
 */
interface AssembleListView {
    fun getAssembleList(assembleList:List<AssembleListVO.ListBean>)
}
