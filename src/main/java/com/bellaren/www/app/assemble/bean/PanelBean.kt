/*
 * Groups three amount figures, each kept as a String rather than a number.
 */
package com.bellaren.www.app.assemble.bean

data class PanelBean(
    var total_amount: String,
    var wait_settlement_price: String,
    var wait_outlay_price: String
)
