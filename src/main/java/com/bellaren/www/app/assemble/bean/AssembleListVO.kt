/*
 * Holds a nullable list of ListBean entries whose fields are all nullable Strings, so prices and
 * counts such as tuan_ppnum arrive as text.
 */
package com.bellaren.www.app.assemble.bean

class AssembleListVO {

    var list: List<ListBean>? = null

    class ListBean {
        var tuan_activity_id: String? = null
        var name: String? = null
        var img: String? = null
        var price: String? = null
        var type: String? = null
        var tuan_price: String? = null
        var max_comm_price: String? = null
        var max_comm_price_desc: String? = null
        var goodsid: String? = null
        var tuan_ppnum: String? = null
    }
}
