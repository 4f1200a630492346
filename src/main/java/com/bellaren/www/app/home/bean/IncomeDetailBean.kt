/*
 * Mutable holder for one income record's order, payment, status and consignee fields; every field
 * has a default, so an instance can be built empty.
 */
package com.bellaren.www.app.home.bean

/**
 * Holds one Attr and one TeamIncome, not the lists IncomeDetailVO carries.
 */
data class IncomeDetailBean(
    var itemType: Int = 0,
    var my_income: MyIncome? = null,
    var out_trade_no: String? = null,
    var isTeam: Boolean = false,
    var pay_time: String? = null,
    var payment_fee: String? = null,
    var status: String? = null,
    var status_desc: String? = null,
    var status_text: String? = null,
    var team_incomes: TeamIncome? = null,
    var user_info: UserInfo? = null,
    var refund_fee: String? = null,
    var attrs:Attr?=null,
    var consignee_mobile:String?=null,
    var consignee_name:String?=null
)
