/*
 * Holds the parsed order-confirmation reply as a read-only tree. It has one GoodsGroupBean per
 * seller, each with its GoodsItemsBean lines and its own fees and discounts, plus order-wide fees
 * and one ConsigneeAddressBean with its LocationBean. No setter or constructor assigns any field,
 * so values can only be filled in reflectively, and the snake_case field names have to match the
 * incoming keys. All numbers and flags stay text, so callers parse them and must expect null for
 * an absent key.
 */
package com.bellaren.www.app.goods.bean;

import java.util.List;

/**
 * Order confirmation (order.pay.confirm): the goods per shop, the fees and the address. Money values are strings.
 */
public class OrderPayConfirmVO {

    /**
     * One entry per shop; null when the key is absent, so check it before iterating.
     */
    private List<GoodsGroupBean> goods_group;
    /**
     * Order-wide amount to pay; nothing here derives it from the groups' total_fee values, so show
     * it as received.
     */
    private String payment_fee;
    /**
     * "0" when no address is needed.
     */
    private String need_consignee_address;
    /**
     * Read together with need_consignee_address and overstep_scope; the address object carries no
     * such flag of its own.
     */
    private ConsigneeAddressBean consignee_address;
    /**
     * "1" when the address is out of the delivery range.
     */
    private String overstep_scope;
    /**
     * Order-level discount figures and texts; they are separate from the per-group discount
     * fields, and nothing here checks that those add up to this.
     */
    private String discount_fee;
    private String desc_tpl;
    private String discount_desc;

    public List<GoodsGroupBean> getGoods_group() {
        return goods_group;
    }

    public String getPayment_fee() {
        return payment_fee;
    }

    public String getNeed_consignee_address() {
        return need_consignee_address;
    }

    public ConsigneeAddressBean getConsignee_address() {
        return consignee_address;
    }

    public String getOverstep_scope() {
        return overstep_scope;
    }

    public String getDiscount_fee() {
        return discount_fee;
    }

    public String getDesc_tpl() {
        return desc_tpl;
    }

    public String getDiscount_desc() {
        return discount_desc;
    }

    /**
     * Delivery address; location repeats the region as separate parts beside the full address
     * text.
     */
    public static class ConsigneeAddressBean {

        private String addressid;
        private String consignee;
        private String mobile;
        private String address;
        private LocationBean location;

        public String getAddressid() {
            return addressid;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public LocationBean getLocation() {
            return location;
        }

        /**
         * Region parts of the address; the field name conty is kept as is because it has to match
         * its incoming key.
         */
        public static class LocationBean {

            private String province;
            private String city;
            private String conty;
            private String other;

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getConty() {
                return conty;
            }

            public String getOther() {
                return other;
            }
        }
    }

    /**
     * Goods, fees and coupons of one seller, identified by uid, so each shop's total_fee and
     * post_fee stand apart from the order's payment_fee.
     */
    public static class GoodsGroupBean {

        private String uid;
        private String seller_name;
        private List<GoodsItemsBean> goods_items;
        /**
         * Integer text.
         */
        private String can_use_coupon_num;
        /**
         * Coupon ids applied to this group; an empty list and a null list (key absent) both have
         * to be handled by callers.
         */
        private List<String> selected_couponids;
        private String total_amount;
        private String post_fee;
        private String total_fee;
        /**
         * Each discount kind is its own string; any summing or display of them happens in callers.
         */
        private String cps_vip_discount;
        private String cps_share_discount;
        private String self_buy_discount;
        private String coupon_discount_fee;
        private String shopping_money;
        private String slsp_discount;

        public String getUid() {
            return uid;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public List<GoodsItemsBean> getGoods_items() {
            return goods_items;
        }

        public String getCan_use_coupon_num() {
            return can_use_coupon_num;
        }

        public List<String> getSelected_couponids() {
            return selected_couponids;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public String getPost_fee() {
            return post_fee;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getCps_vip_discount() {
            return cps_vip_discount;
        }

        public String getCps_share_discount() {
            return cps_share_discount;
        }

        public String getSelf_buy_discount() {
            return self_buy_discount;
        }

        public String getCoupon_discount_fee() {
            return coupon_discount_fee;
        }

        public String getShopping_money() {
            return shopping_money;
        }

        public String getSlsp_discount() {
            return slsp_discount;
        }

        /**
         * One goods line; price and amount are both text, so any line total means parsing both
         * first.
         */
        public static class GoodsItemsBean {

            private String id;
            private String img;
            private String name;
            /**
             * is_gift and is_overscope are flags kept as text, so compare them as strings, not as
             * booleans.
             */
            private String is_gift;
            private String spec;
            private String price;
            private String amount;
            private String is_overscope;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getIs_gift() {
                return is_gift;
            }

            public String getSpec() {
                return spec;
            }

            public String getPrice() {
                return price;
            }

            public String getAmount() {
                return amount;
            }

            public String getIs_overscope() {
                return is_overscope;
            }
        }
    }
}
