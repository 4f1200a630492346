package com.bellaren.www.app.luckdraw.bean

/**
 * 抽奖码列表数据
 */
data class LotteryCodeList (
    //抽奖码总数
    var code_num:String,
    //抽奖码列表
    var list:MutableList<CodeList>
)
