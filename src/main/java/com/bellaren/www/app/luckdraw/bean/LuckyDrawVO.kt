package com.bellaren.www.app.luckdraw.bean

/**
 * 抽签 可选列表
 */
data class LuckyDrawVO(
        var list: List<ListBean>
)
