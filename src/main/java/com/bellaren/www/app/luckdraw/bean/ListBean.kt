package com.bellaren.www.app.luckdraw.bean

/**
 * All fields are non-null Strings, so status and is_join are compared as text.
 */
data class ListBean(
    var id:String, // 活动ID
    var coverimg: String,// 活动封面
    var status: String, //状态
    var status_text: String, //状态标签
    var is_join: String,//是否参与活动
    var draw_time: String
)
