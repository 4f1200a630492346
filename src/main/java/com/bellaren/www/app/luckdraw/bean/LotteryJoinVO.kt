package com.bellaren.www.app.luckdraw.bean

/**
 * 抽签 是否可以抽奖
 */
data class LotteryJoinVO(
    var msg: String
)
