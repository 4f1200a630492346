/*
 * Holds one product's fields, mostly as strings, and reuses the image type nested in GoodsDetailVO
 * and the rules type nested in TuanDetailVO.
 */
package com.bellaren.www.app.assemble.bean

import com.bellaren.www.app.goods.bean.GoodsDetailVO

data class BackcashGoodsVO(
        var tuan_activity_id: String,
        var goodsId: String,
        var name: String,
        var desc: String,
        var attach_desc: String,
        var slide_imgs: List<String>,
        var images: List<GoodsDetailVO.ImagesBean>,
        var price: String,
        var tuan_price: String,
        var max_comm_price: String,
        var activity_countdown: String,
        var is_open_tuan: String,
        var max_comm_price_desc: String,
        var rules: TuanDetailVO.RulesInfoBean? = null
)
