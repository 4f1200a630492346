/*
 * Callback for a goods detail screen that receives an open-group result and cashback goods data.
 */
package com.bellaren.www.app.assemble.view

import com.bellaren.www.app.assemble.bean.BackcashGoodsVO
import com.bellaren.www.app.assemble.bean.OpenVO

interface GoodsDetailOpenView {
    fun getOpenRegiment(openVO:OpenVO)
    fun getBackcashGoods(backcashGoodsVO:BackcashGoodsVO)
}
