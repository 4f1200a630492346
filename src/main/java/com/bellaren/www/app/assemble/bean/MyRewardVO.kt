package com.bellaren.www.app.assemble.bean

/**
 * Codes like is_settlement, type and user_level are strings, so compare them with "0", "1", "2",
 * "3" or "center" as text, not as numbers.
 */
data class MyRewardVO (
    val amount: String, //贡献金额
    val id: String, //团id
    val is_settlement: String, //是否已结算: 0=未结算,1=已结算
    val order_money: String, //拼团购买金额
    val order_time: String, //拼团购买时间
    val order_user_name: String, //购买人账号
    val settlement_time: String, //结算时间
    val team_items: List<TeamItem>,
    val type: String, //类型 :2返现收益,3预约战队收益
    val type_text: String, //"预约战队"
    val user_level: String, //贡献类型: center=大队长、team=战队分享、could=可获得
    val user_level_text: String, //"大队长"、"战队分享"、"可获得"

    val out_trade_no: String, //订单号
    val goods_id: String, //商品id
    val goods_name: String, //商品名字
    val goods_amount: String, //商品单价
    val goods_items: List<GoodsItem>
)
