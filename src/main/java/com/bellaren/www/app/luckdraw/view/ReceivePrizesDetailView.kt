/*
 * Callbacks delivering a prize-claim result message and the prize details to a screen.
 */
package com.bellaren.www.app.luckdraw.view

import com.bellaren.www.app.luckdraw.bean.PrizeDetailVO

interface ReceivePrizesDetailView {
    //领取奖品
    fun lotteryAward(msg: String)

    //获取领取奖品详情
    fun getPrizeDetail(prizeDetailVO: PrizeDetailVO)
}
