/*
 * Callback that receives the list of withdrawal detail records.
 */
package com.bellaren.www.app.assemble.view

import com.bellaren.www.app.assemble.bean.OutLayListInfo

/**
 * @Description ：线下提现详情
 */
interface CashDetailsView {
    fun getOutlayList(outlayList: List<OutLayListInfo>)
}
