package com.bellaren.www.app.luckdraw.view

import com.bellaren.www.app.luckdraw.bean.LotteryCodeList
import com.bellaren.www.app.luckdraw.bean.LotteryDetailVO

//todo 抽奖详情视图
interface LuckyDrawDetailView {
    //获取抽奖详情信息
    fun getLuckyDrawDetail(lotteryDetailVO: LotteryDetailVO)

    //获取中奖名单
    fun getLotteryCodeList(lotteryCodeList: LotteryCodeList)

    //参与活动
    fun lotteryJoin(msg: String, type: Int)
}
