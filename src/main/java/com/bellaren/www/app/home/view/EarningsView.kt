/*
 * Callback that delivers a page of income entries and whether a refresh produced it.
 */
package com.bellaren.www.app.home.view

import com.bellaren.www.app.home.bean.IncomeListVO

interface EarningsView {
    fun getIncomeList(incomeListVO: IncomeListVO, isRefresh: Boolean)
}
