/*
 * Callback a presenter uses to hand one loaded income detail to its screen.
 */
package com.bellaren.www.app.home.view

import com.bellaren.www.app.home.bean.IncomeDetailVO

interface EarningsDetailView {
    fun getIncomeDetail(incomeDetailVO: IncomeDetailVO)
}
