package com.bellaren.www.app.luckdraw.bean

/**
 * 幸运码
 */
data class PrizeCodesBean(
    var status:String,
    var code:String,
    var desc:String
)
