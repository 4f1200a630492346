/*
 * Callback that receives the close-fee bill items for display.
 */
package com.bellaren.www.app.assemble.view

import com.bellaren.www.app.assemble.bean.ListBean

/**
 * @Description ：平仓费用明细回调
 */
interface CloseDetailsView {
    fun getUserBillsList(userBillsList: List<ListBean>)
}
