package com.bellaren.www.app.luckdraw.bean

/**
 * 中奖纪录 抽签详情
 */
data class PrizeDetailVO(
    var type:String,
    var level:String,
    var name:String,
    var img:String,
    var amount:String,
    var nickname:String,
    var mobile:String
    )
