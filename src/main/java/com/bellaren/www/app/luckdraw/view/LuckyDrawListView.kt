package com.bellaren.www.app.luckdraw.view

import com.bellaren.www.app.luckdraw.bean.ListBean

//todo 抽奖列表视图
interface LuckyDrawListView {
    //获取抽奖列表
    fun getLuckyDrawList(assembleList: List<ListBean>)
}
