/*
 * Callback that OpenRegimentListPresenter fills with the list items of one page.
 */
package com.bellaren.www.app.assemble.view

import com.bellaren.www.app.assemble.bean.AssembleListVO

/**
 * @Description ：正在开团列表
 */
interface OpenRegimentListView {
    fun getOpenRegimentList(openRegimentList: List<AssembleListVO.ListBean>)
}
