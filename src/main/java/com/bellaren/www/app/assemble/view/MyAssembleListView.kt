/*
 * Callback that MyAssembleListPresenter fills with the joined group items of one page.
 */
package com.bellaren.www.app.assemble.view

import com.bellaren.www.app.assemble.bean.TuanJoinListVO

/**
 * @Description ：我的拼团列表
 */
interface MyAssembleListView {
    fun getMyAssembleList(myAssembleList: List<TuanJoinListVO.ListBean>)
}
