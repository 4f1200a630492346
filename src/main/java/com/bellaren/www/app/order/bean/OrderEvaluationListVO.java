/*
 * Holds the goods a review page lists, one entry per goods spec, with its order number, ids, name,
 * image and spec and three flags. Each flag is a string that uses "1" for yes. Every field is
 * read-only.
 */
package com.bellaren.www.app.order.bean;

import java.util.List;

/**
 * 订单商品评价列表实体类
 */
public class OrderEvaluationListVO {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String order_code; //订单编号
        /**
         * goodsId and goodsAttrId together name the exact spec, since one goods item can appear
         * with several specs.
         */
        private String goodsId; //商品id
        private String goodsAttrId; //商品规格id
        private String goodsName; //商品名称
        private String img; //商品图片
        private String spec; //商品规格
        private String is_comment; //是否已评价 1:是
        private String is_add_comment; //是否已追评 1:是
        private String post_to_award; //是否为有奖评价 1:是

        public String getOrder_code() {
            return order_code;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsAttrId() {
            return goodsAttrId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getImg() {
            return img;
        }

        public String getSpec() {
            return spec;
        }

        public String getIs_comment() {
            return is_comment;
        }

        public String getIs_add_comment() {
            return is_add_comment;
        }

        public String getPost_to_award() {
            return post_to_award;
        }
    }
}
