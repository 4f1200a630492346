/*
 * Holds one page of orders for the buyer and seller order lists, plus a users map keyed by uid for
 * nickname lookups. Each order carries status flags, money fields, the buyer's review state, the
 * receiver's details and its goods. Values are strings and flags use "1" for yes. nicName is the
 * only field with a setter and is filled locally, for example from users. BuyOrSoldView and
 * MySoldView receive this object through loadResult.
 */
package com.bellaren.www.app.order.bean;

import java.util.List;
import java.util.Map;

/**
 * 订单列表实体类
 */
public class OrderListVO {

    private List<ListBean> list;
    /**
     * Look entries up with an order's seller_uid or uid; Map.get returns null for a uid that is
     * not present, so check it before calling getNickname.
     */
    private Map<String, UserInfoBean> users; //以uid为键的用户信息

    public List<ListBean> getList() {
        return list;
    }

    public Map<String, UserInfoBean> getUsers() {
        return users;
    }

    /**
     * One order. Every field is a string, so amounts such as payment_fee must be parsed and flags
     * must be compared as text, e.g. "1".equals(getIs_refunding()).
     */
    public static class ListBean {
        private String out_trade_no; //订单编号
        private String status; //订单状态
        private String status_text; //订单状态文字描述
        private String seller_uid; //卖家uid
        private String uid; //买家uid
        private String is_cps_order; //是否为分销订单 1:是
        private String is_refunding; //是否正在退款 1:是
        private String payment_fee; //实付金额
        /**
         * Seconds, not milliseconds: multiply by 1000 before passing it to APIs that take
         * milliseconds.
         */
        private String create_time; //下单时间(秒)
        /**
         * Carries only the review flags, not contact details; the receiver's name, phone and
         * address are in seller_info.
         */
        private CustomerInfoBean customer_info; //买家信息
        private SellerInfoBean seller_info; //收货信息
        private String pay_platform; //支付方式
        private String order_fee; //订单费用
        private String total_fee; //商品金额
        private String post_fee; //邮费
        private String order_amount; //商品件数
        private String is_relate_order; //是否为促销订单相关订单 1:是
        private String relate_order_payment; //相关订单需支付金额
        private String is_order_shipped; //是否已发货 1:是
        private String type; //订单类型
        private String discount_fee; //优惠金额
        private List<AttrsBean> attrs; //商品
        private String nicName; //昵称（本地填充）

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getSeller_uid() {
            return seller_uid;
        }

        public String getUid() {
            return uid;
        }

        public String getIs_cps_order() {
            return is_cps_order;
        }

        public String getIs_refunding() {
            return is_refunding;
        }

        public String getPayment_fee() {
            return payment_fee;
        }

        public String getCreate_time() {
            return create_time;
        }

        public CustomerInfoBean getCustomer_info() {
            return customer_info;
        }

        public SellerInfoBean getSeller_info() {
            return seller_info;
        }

        public String getPay_platform() {
            return pay_platform;
        }

        public String getOrder_fee() {
            return order_fee;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getPost_fee() {
            return post_fee;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getIs_relate_order() {
            return is_relate_order;
        }

        public String getRelate_order_payment() {
            return relate_order_payment;
        }

        public String getIs_order_shipped() {
            return is_order_shipped;
        }

        public String getType() {
            return type;
        }

        public String getDiscount_fee() {
            return discount_fee;
        }

        public List<AttrsBean> getAttrs() {
            return attrs;
        }

        public void setNicName(String nicName) {
            this.nicName = nicName;
        }

        /**
         * 商品字段与申请退款数据中的商品相同，另有规格id和商品id
         */
        public static class AttrsBean extends RefundApplyDataBean.GoodsAttrsBean {
            /**
             * These two ids name the spec and the goods item; the fields inherited from
             * RefundApplyDataBean.GoodsAttrsBean do not include them.
             */
            private String goods_attr_id;
            private String goodsid;

            public String getGoods_attr_id() {
                return goods_attr_id;
            }

            public String getGoodsid() {
                return goodsid;
            }
        }

        /**
         * Both flags use "1" for yes and describe the buyer's review state for the whole order.
         */
        public static class CustomerInfoBean {
            private String is_evaluate; //是否已评价 1:是
            private String is_add_comment; //是否已追评 1:是

            public String getIs_evaluate() {
                return is_evaluate;
            }

            public String getIs_add_comment() {
                return is_add_comment;
            }
        }

        public static class SellerInfoBean {
            private String consignee; //收货人
            private String mobile;
            private String address;

            public String getConsignee() {
                return consignee;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAddress() {
                return address;
            }
        }
    }

    /**
     * Keeps only the nickname for each user. RefundVO.UserInfoBean extends this class, so code
     * that takes this type also accepts the values of RefundVO's map.
     */
    public static class UserInfoBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
