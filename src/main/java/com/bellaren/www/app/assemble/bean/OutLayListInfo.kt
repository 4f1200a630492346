/*
 * One record of amounts, tax, status and creation time, all kept as strings.
 */
package com.bellaren.www.app.assemble.bean

data class OutLayListInfo(
        var money: String,
        var tax_money: String,
        var status: String,
        var status_text: String,
        var create_time: String
)
