package com.bellaren.www.app.luckdraw.bean

/**
 * 抽奖详情数据
 */
data class LotteryDetailVO(
    var id:String,// 活动ID
    var status:String,// 活动状态
    var img: String,// 活动封面图片
    var countdown: String,// 倒计时
    var join_num:String,// 参与人数
    var is_join:String,// 是否参与
    var prizes:MutableList<String>,// 奖品图列表
    var prize_codes:MutableList<PrizeCodesBean>,// 中奖码
    var has_more_code:String,// 是否有更多中奖码
    var rules:MutableList<String>,// 中奖规则
    var draw_info: DrawInfoBean,// 开奖信息
    var draw_user_list:MutableList<DrawUserListBean>,// 中奖名单
    var my_code_num:String,//	抽奖码数量
    var share_info:ShareInfoBean,
    var draw_list_url:String// 开奖人/未开奖参与者名单链接
)
