/*
 * Holds the tuan_activity_id and tuanid strings with share info reused from GoodsDetailVO.
 */
package com.bellaren.www.app.assemble.bean

import com.bellaren.www.app.goods.bean.GoodsDetailVO

data class OpenVO(
        var tuan_activity_id: String,
        var tuanid: String,
        var share_info: GoodsDetailVO.ShareInfoBean
)
