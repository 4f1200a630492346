/*
 * Models a promotion payload made of promotion details, a list of goods, and two extra string
 * fields. Every property is nullable and starts as null, so consumers must handle absent values.
 */
package com.bellaren.www.app.shopcart.bean

class SalesPromotionGoodsVO {

    var promotion_info: PromotionInfoBean? = null
    var list: List<ListBean>? = null
    var tips_can_show: String? = null
    var balance: String? = null

    class PromotionInfoBean {
        /**
         * title : 红色大热卖
         * desc : 热气腾腾的红色，全部49.9元
         * time_text : 结束时间：2029-08-14 10:00
         * type_text : 场次类型：团购
         */

        var title: String? = null
        var desc: String? = null
        var time_text: String? = null
        var type_text: String? = null
    }

    /**
     * One goods row, read by SalesPromotionAdapter for its photo, price, title tag, status and
     * cash-back views.
     */
    class ListBean {

        var uid: String? = null
        var id: String? = null
        var name: String? = null
        var coverimg: String? = null
        var price: String? = null
        var vip_price: String? = null
        var d_price: String? = null
        var sell_type: String? = null
        var ori_price: String? = null
        var desc_tpl: String? = null
        var name_tag: String? = null
        var status: String? = null
        var back_cash_amount_text: String? = null
        /**
         * Stored as text; the adapter parses it to Double and shows cash-back only when it is
         * above zero.
         */
        var back_cash_amount:String? = null
        var depotAttrs: ShopDetailVO.DepotAttrsBean? = null
    }

}
