/*
 * Mutable holder for a tuan detail response. It carries top-level button and flag strings, the
 * nested TuanInfoBean, GoodsInfoBean and RulesInfoBean, plus share and recommendation types
 * defined elsewhere. Every property is nullable and starts as null, so a reader must null-check
 * each level before going deeper.
 */
package com.bellaren.www.app.assemble.bean

import com.bellaren.www.app.goods.bean.GoodsDetailVO

class TuanDetailVO {
    var btn_action: String? = null

    var btn_join_tip: String? = null

    var btn_join_tip_action: String? = null

    var btn_msg: String? = null

    var flag_desc: String? = null

    var tuan_info: TuanInfoBean? = null

    /**
     * 商品信息
     */
    var goods_info: GoodsInfoBean? = null

    /**
     * 分享信息
     */
    var share_info: GoodsDetailVO.ShareInfoBean? = null

    /**
     * 拼团规则
     */
    var rules: RulesInfoBean? = null

    /**
     * 其他商品
     */
    var recommends: List<AssembleListVO.ListBean>? = null

    /**
     * 订单号
     */
    var out_trade_no: String? = null

    class TuanInfoBean {
        /**
         * All of these values are kept as String rather than numbers, so any comparison or
         * arithmetic on them needs parsing and a null check first.
         */
        var flag_time: String? = null
        var type: String? = null
        var buy_quantity: String? = null
        var activity_id: String? = null
        var end_time //拼团结束时间
                : String? = null
        var remaining_time: String? = null
        var status: String? = null
        var tuan_ppnum: String? = null
        var join_ppnum: String? = null
        var remaining_ppnum //剩余人数
                : String? = null
        var rule_desc: List<String>? = null
        /**
         * Null and empty are distinct states here: null means the list was never set.
         */
        var user_list: List<UserListBean>? = null

        class UserListBean {
            var avatar: String? = null
            var nickname: String? = null
            var uid: String? = null
        }
    }

    class GoodsInfoBean {
        var goodsid: String? = null
        var name: String? = null
        var img: String? = null
        var price: String? = null
        var tuan_price: String? = null
    }

    class RulesInfoBean {
        var text_arr: List<String>? = null
        var table: String? = null
    }
}
