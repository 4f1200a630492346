package com.bellaren.www.app.home.bean

/**
 * 收益详情VO
 */
data class IncomeDetailVO(
    val attrs: List<Attr>,
    val my_income: MyIncome,
    val out_trade_no: String,
    val pay_time: String,
    val payment_fee: String,
    val status: String,
    val status_desc: String,
    val status_text: String,
    val team_incomes: List<TeamIncome>,
    val user_info: UserInfo,
    val refund_fee:String,
    val consignee_name:String,
    val consignee_mobile:String
)
