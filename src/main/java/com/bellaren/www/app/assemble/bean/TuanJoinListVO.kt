/*
 * Mutable holder for a list of ListBean entries, each with goods, price, tuan status and time
 * strings plus its own share info. The outer list and every field default to null.
 */
package com.bellaren.www.app.assemble.bean

import com.bellaren.www.app.goods.bean.GoodsDetailVO

class TuanJoinListVO {

    var list: List<ListBean>? = null

    class ListBean {
        var goodsid: String? = null
        var name: String? = null
        var img: String? = null
        var price: String? = null
        var tuan_price: String? = null
        var tuan_activity_id: String? = null
        var tuanid: String? = null
        var type: String? = null
        var type_desc: String? = null
        var remaining_time: String? = null
        var status: String? = null
        var status_desc: String? = null
        var join_ppnum //已拼人数
                : String? = null
        /**
         * complete_time, end_time and expire_time are independent nullable strings, and nothing
         * here keeps them consistent.
         */
        var complete_time: String? = null
        var end_time: String? = null
        var expire_time: String? = null
        var flag_desc: String? = null
        var pre_backcash_price: String? = null

        /**
         * 剩余人数
         */
        var remaining_ppnum: String? = null
        var tuan_ppnum: String? = null
        var share_info: GoodsDetailVO.ShareInfoBean? = null
    }
}
