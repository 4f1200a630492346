/*
 * Pairs a list of income records with one Panel of settlement totals.
 */
package com.bellaren.www.app.home.bean

data class IncomeListVO(
    val list: List<IncomeVO>,
    val panel: Panel
)
