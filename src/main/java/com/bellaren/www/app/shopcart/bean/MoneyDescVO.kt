/*
 * Holds a total amount, a total quantity and a tips text, all as strings.
 */
package com.bellaren.www.app.shopcart.bean

data class MoneyDescVO(var total_money: String,var total_quantity: String,var tips: String)
