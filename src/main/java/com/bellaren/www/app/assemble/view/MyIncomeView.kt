/*
 * Callback that MyIncomePresenter fills with the full income response.
 */
package com.bellaren.www.app.assemble.view

import com.bellaren.www.app.assemble.bean.OpenListVO

interface MyIncomeView {
    fun getOpenList(openListVO: OpenListVO)
}
